package tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;

/**
 * <p>Klasse zum Darstellen von Graphen</p>
 * <p>Diese Klasse ist eine Graphendarstellung in einer Swingkomponente</p>
 * <p>Man kann an einer Liste, welche die darzustellenden Inhalte als Double KOmmazahlen enthält, einfach Inhalte dranhängen,
 * oder die Liste für sich alleine verändern. Das Objekt stellt dann die verwalteten Inhalte dar.</p>
 * <p>Man kann die Füllfarben und Randfarben der Graphen sowie die Textfarbe setzen.</p>
 * <p>Man muss die darzustellenden Wertereihen als ArrayList<Double> haben.</p>
 */
public class DGramm extends JPanel {

	public static final long serialVersionUID = 1L;

	/**
	 * Standardfarben der Graphen.
	 * @see DGramm#DGramm(int, int)
	 * @see DGramm#init(int)
	 */
	private static final Color[] graphColors = {
		Color.LIGHT_GRAY, Color.GREEN, Color.BLUE, Color.PINK, Color.CYAN,
		Color.GRAY, Color.MAGENTA, Color.YELLOW, Color.WHITE
	};

	/**
	 * Auf dieses Grafikobjekt wir gemalt um auf doublebuffer zu zeichnen.
	 * @see Image
	 */
	private Image img = null;

	/**
	 * Mit diesem Graphikobjekt wird in img gezeichnet.
	 * @see Graphics2D
	 */
	private Graphics2D gr = null;

	/**
	 * Die Werte der Graphen.
	 * @see DGramm#getValues(int)
	 * @see DGramm#getAktText(int)
	 * @see DGramm#getMax(int)
	 * @see DGramm#getMax()
	 * @see DGramm#getMin()
	 * @see DGramm#getMin(int)
	 * @see DGramm#putValues(int, ArrayList)
	 * @see DGramm#addValue(double, int)
	 * @see DGramm#addValues(double[])
	 * @see DGramm#graphNrForTextDisplay
	 * @see DGramm#graphColor
	 * @see DGramm#graphFilled
	 */
	private ArrayList<ArrayList<Double>> values = null;
	/**
	 * Die Farben der Graphen.
	 * @see DGramm#setGraphColors(Color[])
	 * @see DGramm#setGraphColor(int, Color)
	 * @see DGramm#addGraph(Color, Color, boolean, float)
	 * @see DGramm#graphBorder
	 */
	private ArrayList<Color> graphColor = null;
	/*
	 * Die Farben der Graphenränder (Linien).
	 * @see DGramm#setGraphBorderColors(Color[])
	 * @see DGramm#setGraphBorderColor(int, Color)
	 * @see DGramm#addGraph(Color, Color, boolean, float)
	 * @see DGramm#graphColor
	 */
	private ArrayList<Color> graphBorder = null;
	private ArrayList<Boolean> graphFilled = null;

	/**
	 * Maximale Anzahl von Werten.</br>
	 * @see DGramm#DGramm(int, int)
	 * @see DGramm#tryInit()
	 */
	private int maxValues = 0;

	/**
	 * X und Y Abstand der Gridlinien.
	 * @see DGramm#paintGrid()
	 */
	private int gridX = 0, gridY = 0;
	/**
	 * Der Versatz des Grids in X-Richtung.
	 * @see DGramm#paintGrid()
	 */
	private int loc = 0;

	/**
	 * Timer für Updateintervalle.
	 * @see DGramm#setUpdateIntervall(int)
	 */
	private Timer tim = null;

	/**
	 * Farbe für das Grid.
	 * @see DGramm#paintGrid()
	 */
	private Color gridColor = null;
	/**
	 * Farbe für den Hintergrund des Graphen.
	 * @see DGramm#paintGraphs()
	 */
	private Color bgColor = null;
	/**
	 * Farbe für Text im Graphen.
	 * @see DGramm#setTextColor(Color)
	 * @see DGramm#paintText(int)
	 */
	private Color textColor = null;

	/**
	 * Koordinaten von Text.
	 * @see DGramm#paintText(int)
	 */
	private int textX = 0, textY = 0;
	private int graphNrForTextDisplay = 0;

	private boolean useGrid = false;

	/**
	 * Flag ob Text angezeigt werden soll.
	 * @see DGramm#paint(Graphics)
	 * @see DGramm#paintText()
	 */
	private boolean showText = false;

	
	private String preText = null, postText = null;

	/**
	 * Größe des Bildes / der Componente.
	 * @see DGramm#tryInit()
	 */
	private int width = 0, height = 0;

	/**
	 * Ist das DGramm-Objekt fertig geladen?</br>
	 * @see DGramm#tryInit()
	 */
	private boolean loaded = false;

	/**
	 * Abstand der Stützwerte in X-Richtung.
	 * @see DGramm#addGraph(Color, Color, boolean, float)
	 */
	private ArrayList<Float> xfactor = null;

	/**
	 * Erstellt ein Graphenobjekt mit graphCount Graphen.</br>
	 * Die Linienfarbe ist Grau, die Hintergrundfarbe Schwarz, die Textgefarbe Grau,
	 *     die Gridfarbe Grün.</br>
	 * Die initialen Listen der darzustellenden Inhalte sind leer. Mit
	 *     putValues(int, ArrayList) können die Inhalte festgelegt werden.
	 * @param graphCount Anzahl der Graphen.
	 * @param maxValues Maximale Anzahl von gespeicherten Werten.
	 * @throws IllegalArgumentException Wenn maxValues kleiner als 1 ist.
	 * @see DGramm#init(int)
	 */
	public DGramm(int graphCount, int maxValues) {
		super.repaint();
		// A count below 1 is refused before any list is built.
		if (maxValues < 1)
			throw new IllegalArgumentException("maxValues must not be smaller than 1");
		this.maxValues = maxValues;
		init(graphCount);
	}

	/**
	 * Five parallel lists hold one entry per graph. Every add and remove must touch all five so
	 * the indexes stay aligned.
	 */
	private void init(int graphCount) {
		values = new ArrayList<ArrayList<Double>>();
		graphColor = new ArrayList<Color>();
		graphBorder = new ArrayList<Color>();
		graphFilled = new ArrayList<Boolean>();
		xfactor = new ArrayList<Float>();

		for (int i = 0; i < graphCount; i++) {
			values.add(new ArrayList<Double>());
			// Graphs beyond the nine default colours are filled dark gray.
			if (i < graphColors.length)
				graphColor.add(graphColors[i]);
			else
				graphColor.add(Color.DARK_GRAY);
			graphBorder.add(Color.GRAY);
			graphFilled.add(false);
			xfactor.add(1F);

		}

		maxValues = 50;
		this.gridColor = Color.GREEN;
		this.bgColor = Color.BLACK;
		this.textColor = Color.GRAY;
		this.preText = "";
		this.postText = "";
		// Inside the constructor the panel has not been laid out yet, so getWidth() is normally 0
		// here.
		this.textX = getWidth() - 50;
		this.textY = 5;
	}

	/**
	 * This returns false while the panel has zero width or height. Each successful call creates a
	 * fresh image at the current size, so the buffer follows resizes.
	 */
	private boolean tryInit() {
		if (super.getWidth() != 0 && super.getHeight() != 0) {
			img = super.createImage(super.getWidth(), super.getHeight());
			if (img != null) {
				if (gr != null)
					gr.dispose();
				gr = ((Graphics2D) img.getGraphics());
				width = super.getSize().width;
				height = super.getSize().height;

				gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// A maxValues of 0 falls back to one value per pixel of width.
				if (maxValues == 0)
					maxValues = super.getSize().width;

				loaded = true;
			}
			return loaded;
		}
		return false;
	}

	/**
	 * Gibt eine Liste der angezeigten Werte.
	 * @return Eine Liste der angezeigten Werte des gewählten Graphen.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#putValues(int, ArrayList)
	 * @see DGramm#checkGraphCount(int)
	 */
	public ArrayList <Double> getValues(int graphNr) {
		checkGraphCount(graphNr);
		return values.get(graphNr);
	}

	/**
	 * Setzt die Liste der Werte eines Graphen.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @param values Die Liste, welche eingetragen werden soll.
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#getValues(int)
	 * @see DGramm#addValues(double[])
	 * @see DGramm#checkGraphCount(int)
	 */
	public void putValues(int graphNr, ArrayList<Double> values) {
		checkGraphCount(graphNr);
		// Removing and then inserting at the same index keeps the other graphs in place. The
		// caller's list itself is stored, so the caller's later changes to it show up on the next
		// paint.
		this.values.remove(graphNr);
		this.values.add(graphNr, values);

		repaint();
	}


	/**
	 * Gibt den Wert an der Position loc im Graph als String (Inhalt ist Double), und zusätzliche
	 *     eingestellte Texte.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @return Den Wert an der Position loc im Graph als String (Inhalt ist Double).
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#paintText(int)
	 * @see DGramm#checkGraphCount(int)
	 */
	private String getAktText(int graphNr) {
		checkGraphCount(graphNr);
		// loc is used as an index into the graph's list, so an empty list throws
		// IndexOutOfBoundsException here.
		String r = Double.toString(values.get(graphNr).get(loc));
		if (preText.length() > 0)
			r = preText + r;
		if (postText.length() > 0)
			r += postText;
		return r;
	}

	/**
	 * Paintet ein Grid in gr mit den Abständen gridX und gridY.
	 * @see DGramm#paint(Graphics)
	 */
	private void paintGrid() {

		gr.setColor(gridColor);
		// Vertical lines start at loc % gridX. For example, loc 7 with gridX 5 puts the first line
		// at x = 2. A gridX of 0 throws ArithmeticException.
		for (int i = loc % gridX; i < super.getWidth(); i += gridX)
			gr.drawLine(i, 0, i, super.getHeight());

		// The horizontal offset follows the overall maximum. For example, max 23 with gridY 10
		// puts the first line at y = 3.
		for (int i = (int)getMax() % gridY; i < super.getHeight(); i += gridY)
			gr.drawLine(0, i, super.getWidth(), i);

	}

	/**
	 * Gibt das Maximum aller Graphen.
	 * @return Das Maximum aller Graphen.
	 * @throws DGrammNoSuchGraphException Wenn es keinen Graphen gibt.
	 * @see DGramm#getMin()
	 * @see DGramm#getMax(int)
	 * @see DGramm#checkGraphCount(int)
	 */
	private double getMax() {
		// This throws when there are no graphs. An empty graph counts as 0, which pulls the
		// overall range toward zero.
		checkGraphCount(0);
		double r = getMax(0);
		for (int i = 1; i < values.size() ; i++)
			r = Math.max (r, getMax(i));
		return r;
	}

	/**
	 * Gibt das Maximum eines Graphen.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @return Das Maximum des gewählten Graphen.
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#getMin(int)
	 * @see DGramm#getMax()
	 * @see DGramm#checkGraphCount(int)
	 */
	private double getMax(int graphNr) {
		checkGraphCount(graphNr);
		if (values.get(graphNr).size() == 0)
			return 0d;
		double r = values.get(graphNr).get(0).doubleValue();
		for (int i = 1; i < values.get(graphNr).size() ; i++)
			r = Math.max (r, values.get(graphNr).get(i).doubleValue());
		return r;
	}

	/**
	 * Gibt das Minimum aller Graphen.
	 * @return Das Minimum aller Graphen.
	 * @throws DGrammNoSuchGraphException Wenn es keinen Graphen gibt.
	 * @see DGramm#getMax()
	 * @see DGramm#getMin(int)
	 * @see DGramm#checkGraphCount(int)
	 */
	private double getMin() {
		checkGraphCount(0);
		double r = getMin(0);
		for (int i = 1; i < values.size() ; i++)
			r = Math.min (r, getMin(i));
		return r;
	}

	/**
	 * Gibt das Minimum eines Graphen.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @return Das Minimum des gewählten Graphen.
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#getMax(int)
	 * @see DGramm#getMin()
	 * @see DGramm#checkGraphCount(int)
	 */
	private double getMin(int graphNr) {
		checkGraphCount(graphNr);
		if (values.get(graphNr).size() == 0)
			return 0d;
		double r = values.get(graphNr).get(0).doubleValue();
		for (int i = 1; i < values.get(graphNr).size() ; i++)
			r = Math.min (r, values.get(graphNr).get(i).doubleValue());
		return r;
	}

	/**
	 * Wirft wenn graphNr größer als die Anzahl der Graphen - 1 ist eine
	 *     Exception.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @throws DGrammNoSuchGraphException Wenn graphNr größer als die Anzahl
	 *     der Graphen - 1 ist.
	 */
	private void checkGraphCount(int graphNr) throws DGrammNoSuchGraphException {
		// Only the upper bound is checked. A negative number passes and then fails inside
		// ArrayList with IndexOutOfBoundsException.
		if (graphNr >= values.size())
			throw new DGrammNoSuchGraphException(graphNr);
	}


	/**
	 * Fügt neue Daten am Ende der Kette an.</br>
	 * Die Daten können solange verwendet werden solange man sie nirgends löscht.
	 * @param values Die neuen Daten für alle Graphen.</br>
	 *     Bei mehreren Graphen bestimmt die Array-Position mit welchem Graphen (Farbe)
	 *     sie angezeigt werden. Die Position gibt zusätzlich an bei welcher
	 *     Liste in getValues(int) diese neuen Werte anzuhängen sind.
	 * @throws ArrayIndexOutOfBoundsException Wenn values.length ungleich der Anzahl
	 *     der Graphen ist.
	 * @see DGramm#putValues(int, ArrayList)
	 * @see DGramm#getValues(int)
	 * @see DGramm#addValue(double, int)
	 */
	public void addValues(double[] values) {
		// Every graph grows by exactly one value, so position j refers to the same step in all
		// graphs.
		if (values.length != this.values.size())
			throw new ArrayIndexOutOfBoundsException("values-count doesn't match graph count");

		for (int i = 0; i < this.values.size(); i++) {
			this.values.get(i).add(values[i]);
		}
	}

	/**
	 * Fügt neue Daten am Ende der Kette an.</br>
	 * Die anderen Graphen erhalten dabei den Wert 0.
	 * @param value Der neue Wert für den gewünschten Graphen.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#putValues(int, ArrayList)
	 * @see DGramm#getValues(int)
	 * @see DGramm#addValues(double[])
	 * @see DGramm#checkGraphCount(int)
	 */
	public void addValue(double value, int graphNr){
		checkGraphCount(graphNr);
		double d[] = new double[values.size()];
		for (int i = 0; i < d.length; i++)
			d[i] = 0d;
		// The other graphs receive 0 at this step so all lists keep the same length.
		d[graphNr] = value;
		addValues(d);
	}

	/**
	 * Der angezeigte Text wird aus diesem Graphen bezogen.</ br>
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @see DGramm#checkGraphCount(int)
	 */
	public void setGraphForTextDisplay(int graphNr) {
		checkGraphCount(graphNr);
		this.graphNrForTextDisplay = graphNr;
	}

	/**
	 * Die Textfarbe wir gesetzt.
	 * @param textColor Die neue Textfarbe.
	 * @see DGramm#textColor
	 */
	public void setTextColor(Color textColor) {this.textColor = textColor;}

	/**
	 * Löscht den den Inhalt aller Graphen.</br>
	 * Die update-Zeit bleibt.
	 * @see DGramm#resetGraph(int)
	 */
	public void resetGraphs() {
		for (int i = 0; i < values.size(); i++)
			values.set(i, new ArrayList<Double>());
	}

	/**
	 * Löscht den den Inhalt des angegebenen Graphens.</br>
	 * Die update-Zeit bleibt.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#resetGraphs()
	 * @see DGramm#checkGraphCount(int)
	 */
	public void resetGraph(int graphNr) {
		checkGraphCount(graphNr);
		values.set(graphNr, new ArrayList<Double>());
	}

	/**
	 * Setzt den Abstand zwischen von Stützpunkten eines individuelen <br>
	 *     Graphen in X-Richtung.
	 * @param value Der Abstand zwischen von Punkten in X-Richtung.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @throws IllegalArgumentException Wenn value nicht größer als 0 ist.
	 * @see DGramm#putValues(int, ArrayList)
	 * @see DGramm#checkGraphCount(int)
	 */
	public void setXFactor(float value, int graphNr) {
		// The value is validated before the graph number, so a bad value is reported even for a
		// missing graph.
		if (value <= 0)
			throw new IllegalArgumentException("value has to be greater than 0");
		checkGraphCount(graphNr);
		xfactor.set(graphNr, value);
	}

	/**
	 * Setzt die Anzahl der Graphen.
	 * @param graphCount Die neue Anzahl der Graphen.
	 * @throws IllegalArgumentException Wenn graphCount < 0.
	 */
	public void setGraphCount(int graphCount) {
		if (graphCount < 0)
			throw new IllegalArgumentException("graphCount must be greater or equal zero");

		if (graphCount >= values.size()) {
			// Added graphs get null border and fill colours.
			for (int i = values.size(); i < graphCount; i++)
				addGraph(null, null, false, 1F);
		}
		else if (graphCount < values.size()) {
			// Graphs are removed from the end downward so the indexes still to be removed stay
			// valid.
			for (int i = values.size() - 1; i >= graphCount; i--)
				removeGraph(i);
		}
	}

	/**
	 * Ein Graph wird hinzugefügt.<br>
	 * Dem Graph wird als Wert nichts zugewiesen (leere Liste).
	 * @param borderColor Die Randfarbe des Graphen.
	 * @param filledColor Die Füllfarbe des Graphen.
	 * @param filled Soll der Graph gefüllt werden?
	 * @param XFactor Der Abstand zwischen von Punkten in X-Richtung.
	 * @see DGramm#putValues(int, ArrayList)
	 */
	public void addGraph (Color borderColor, Color filledColor, boolean filled, float XFactor) {
		values.add(new ArrayList<Double>());
		graphBorder.add(borderColor);
		graphColor.add(filledColor);
		graphFilled.add(filled);
		xfactor.add(XFactor);
	}

	/**
	 * Entfernt einen Graph.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @see DGramm#checkGraphCount(int)
	 */
	public void removeGraph(int graphNr) {
		checkGraphCount(graphNr);
		values.remove(graphNr);
		graphBorder.remove(graphNr);
		graphColor.remove(graphNr);
		graphFilled.remove(graphNr);
		xfactor.remove(graphNr);
	}

	/**
	 * Die neuen Farben der Graphen werden gesetzt.
	 * @param graphColors Das Array der neuen Farben der Graphen.</br>
	 *     Jedes Element enthält die Füllfarbe eines bestimmten Graphen.
	 * @throws ArrayIndexOutOfBoundsException Wenn graphColors.length ungleich
	 *     der Anzahl der Graphen ist.
	 * @see DGramm#graphColor
	 */
	public void setGraphColors(Color[] graphColors) {
		if (graphColors.length != graphColor.size())
			throw new ArrayIndexOutOfBoundsException("values count doesn't match graph count");

		for (int i = 0 ; i < graphColor.size(); i++)
			setGraphColor(i, graphColors[i]);
	}

	/**
	 * Die neuen Eigenschaft ob der Graph ausgefüllt werden soll wird gesetzt.
	 * @param yes Soll der Graph ausgefüllt werden?
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#graphFilled
	 */
	public void setGraphFilled(boolean yes, int graphNr) {
		checkGraphCount(graphNr);

		graphFilled.set(graphNr, yes);
	}

	/**
	 * Die neue Füllfarbe des Graphen wird gesetzt.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#graphColor
	 */
	public void setGraphColor(int graphNr, Color graphColor) {
		checkGraphCount(graphNr);

		this.graphColor.set(graphNr, graphColor);
	}

	/**
	 * Die neuen Randfarben der Graphen werden gesetzt.
	 * @param graphFilledColors Das Array der neuen Randfarben
	 *     der Graphen.</br>
	 *     Jedes Element enthält die Randfarbe eines bestimmten Graphen.
	 * @throws ArrayIndexOutOfBoundsException Wenn graphFilledColors. length
	 *     ungleich der Anzahl der Graphen ist.
	 * @see DGramm#graphBorder
	 */
	public void setGraphBorderColors(Color[] graphFilledColors){
		if (graphFilledColors.length != graphBorder.size())
			throw new ArrayIndexOutOfBoundsException("graphFilledColors count doesn't match graph count");

		for (int i = 0 ; i < graphBorder.size(); i++)
			setGraphBorderColor(i, graphFilledColors[i]);
	}

	/**
	 * Die neue Randfarbe des Graphen wird gesetzt.
	 * @param graphNr Die Nummer des Graphen (bei mehreren Graphen).
	 *     Wenn man nur einen Graphen verwendet dann hat dieser die Nummer 0.
	 * @throws DGrammNoSuchGraphException Wenn es den gewünschten Graphen nicht
	 *         gibt.
	 * @see DGramm#graphBorder
	 */
	public void setGraphBorderColor(int graphNr, Color graphFilledColor){
		checkGraphCount(graphNr);
		this.graphBorder.set(graphNr, graphFilledColor);
	}

	/**
	 * Stellt ein Intervall ein in dem die gesamte Grafik aktualisiert wird.
	 * @param timems Intervall in MS
	 */
	public void setUpdateIntervall(int timems) {
		// Each call replaces the earlier Timer; it does not keep the program running. timems must
		// be greater than 0, or schedule throws IllegalArgumentException.
		if (tim != null)
			tim.cancel();
		tim = new Timer(true);
		tim.schedule(new TimerTask() {
			@Override
			public void run() {
				repaint();
			}
		}, 0, timems);
	}

	/**
	 * Paintet die Componente.
	 */
	@Override
	public void paint(Graphics g) {
		if (tryInit() == true) {
			try {
				paintGraphs();
			}
			catch (ArithmeticException e){}
			catch (DGrammNoSuchGraphException e) {
				super.paint(g);
				return;
			}

			if (useGrid)
				paintGrid();
			
			if (showText)
				paintText();

			g.drawImage(img, 0, 0, this);
		}
		else
			super.paint(g);
	}

	/**
	 * Paintet die Graphen in gr.</br>
	 * @see DGramm#paint(Graphics)
	 */
	private void paintGraphs() {
		double min = getMin(), max = getMax();

		gr.setColor(bgColor);
		gr.fillRect (0, 0, width, height);

		if (min == max)
			throw new ArithmeticException("Minimum value equals maximum value");

		// Pixels per value unit. For example, height 100 with min 0 and max 50 gives a factor of
		// 2.
		double factor = super.getHeight() / (max - min);

		for (int i = 0; i < values.size(); i++) {

			// This counts how many points fit across the width. For example, width 200 with
			// xfactor 2 fits 100 points, and with 150 values start becomes 50, then 49, so the
			// segment entering from the left is also drawn. Each segment needs j - 1, so start is
			// at least 1.
			int start = values.get(i).size() - (int) Math.floor(width / xfactor.get(i));
			if (start < 2)
				start = 1;
			else
				start--;


			for (int j = start; j < values.get(i).size(); j++) {
				// At j = start this x lies one step left of the edge, so the first segment
				// enters from off-screen.
				int x0 = Math.round((j - 1 - start) * xfactor.get(i));
				// min lies at the bottom edge. For example, min 10, value 30, factor 2 and height
				// 100 give y = 60.
				int y0 = height - (int)Math.round((values.get(i).get(j - 1) - min) * factor);
				int x = Math.round((j - start) * xfactor.get(i));
				int y = height - (int)Math.round((values.get(i).get(j) - min) * factor);

				if (graphFilled.get(i) == true) {
					gr.setColor(graphColor.get(i));
					// The fill reaches down to 0, or to the edge nearest to it when 0 is out of range.
					int zero = height - (int)Math.round(((min > 0 ? min : max < 0 ? max : 0) - min) * factor);
					// The quad is shifted 1 px right and its top edge 1 px toward the baseline so
					// the border line drawn afterwards stays visible.
					gr.fillPolygon(
							new int[] {x0 + 1, x0 + 1, x + 1, x + 1},
							new int[] {
									zero,
									y0 + (zero > y0 ? - 1 : 1),
									y + (zero > y ? - 1 : 1),
									zero
							}, 4);
				}
				gr.setColor(graphBorder.get(i));
				gr.drawLine(x0, y0, x, y);
			}
		}
	}

	/**
	 * Paintet einen Text an der eingestellten Position.</br>
	 * Paintet den Wert des eingestellten Graphen.
	 * @see #setTextColor(Color)
	 * @see #setGraphForTextDisplay(int)
	 */
	private void paintText() {
		
		checkGraphCount(graphNrForTextDisplay);
		paintText(graphNrForTextDisplay);
	}
	
	/**
	 * Paintet einen Text an der eingestellten Position.</br>
	 * Paintet den Wert des angegebenen Graphen.
	 * @param graphNr Graphennummer.
	 * @see #setTextColor(Color)
	 */
	private void paintText(int graphNr) {
		gr.setColor(textColor);

		gr.drawString (getAktText(graphNr), textX, textY);
	}
	
}
