#!/bin/sh
# $BROWSER of the tests: records the URL it is asked to open.
echo "$@" > "$BROWSER_OUT"
