package br.com.belsavo.security.view.utils;

/**
 * 
 * SortInterface is implemented by SortTableModel. The elementAt and swap methods
 * allow the sort algorithm to access the data and modify individual elements.
 * The sort() method is called by SortHeaderListener whenever a table header is
 * clicked (i.e. when the data should be sorted). The lt() method should be
 * overridden to allow sorting for columns that contain objects of type other
 * than String or Number.
 *
 * 
 */
public interface SortInterface {

	/**
	 * Must be true only when a sorts strictly before b. Sort.quickSort's scans stop on the pivot
	 * only because lt(pivot, pivot) is false.
	 */
	boolean lt(Object a, Object b);

	Object elementAt(int i);

	void swap(int i, int j);

	void sort(int column, boolean ascending);

}
