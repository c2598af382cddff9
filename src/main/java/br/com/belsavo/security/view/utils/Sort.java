package br.com.belsavo.security.view.utils;

/**
 * 
 * The Sort class implements the quicksort algorithm. Sort controls the sort
 * recursion ensuring that elements are swapped within boundaries, etc.
 *
 * 
 */
public class Sort {

	/**
	 * Sorts positions l..r inclusive in place by lt. Does nothing when r <= l, including an empty
	 * range of 0..-1.
	 */
	public static void quickSort(SortInterface elements, int l, int r) {
		int i = l, j = r;

		if (r > l) {
			// The pivot value is read once, before swaps move elements around it.
			Object pivot = elements.elementAt((l + r) / 2);
			while (i <= j) {
				while (elements.lt(elements.elementAt(i), pivot))
					i++;
				while (elements.lt(pivot, elements.elementAt(j)))
					j--;
				if (i <= j) {
					elements.swap(i, j);
					i++;
					j--;
				}
			}
			if (l < j)
				quickSort(elements, l, j);
			if (i < r)
				quickSort(elements, i, r);
		}
	}
}
