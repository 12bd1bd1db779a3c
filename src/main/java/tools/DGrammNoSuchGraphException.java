package tools;

/**
 * Exception für das DGramm-Objekt, für Zugriffe auf undefinierte Graphen.
 * 
 */
public class DGrammNoSuchGraphException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;
	
	private static final String exMsg = "There is no graph with number: ";
	/**
	 * Both constructors overwrite this default.
	 */
	private int graphNr = -1;
	
	/**
	 * Wird gecalled, wenn ein Bezug auf einen Graphen besteht, welchen diesen nicht gibt.
	 * @param graphNr Die Nummer des vermeintlichen Graphens, mit Indezierung an der ArrayList.
	 * @see #DGrammNoSuchGraphException(int, Throwable)
	 */
	public DGrammNoSuchGraphException (int graphNr)
	{super(exMsg + graphNr); this.graphNr = graphNr;}
	
	/**
	 * Wird gecalled, wenn ein Bezug auf einen Graphen besteht, welchen diesen nicht gibt.
	 * @param graphNr Die Nummer des vermeintlichen Graphens, mit Indezierung an der ArrayList.
	 * @param t Throwable
	 * @see #DGrammNoSuchGraphException(int)
	 */
	public DGrammNoSuchGraphException (int graphNr, Throwable t)
	{super(exMsg + graphNr, t); this.graphNr = graphNr;}
	
	/**
	 * Returns the number that was rejected, which may be negative or at least the graph count.
	 */
	public int getGraphNr ()
	{return this.graphNr;}
}
