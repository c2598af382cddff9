/*
 * Sorts categories by their full ancestry path, so a category follows its parent and siblings sort
 * by name. getFullPath climbs parent ids through the list given to the constructor and builds
 * "root|child|" text, which compare checks lexically.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.service.topo.vo.Category;

import java.util.Comparator;
import java.util.List;

public class CategoryComparator implements Comparator<Category> {
	
	private List<Category> listaCategorias;
	
	public CategoryComparator(List<Category> listaCategorias) {
		this.listaCategorias = listaCategorias;
	}

	@Override
	public int compare(Category o1, Category o2) {
		
		String path1 = getFullPath(o1);
		String path2 = getFullPath(o2);
		
		return path1.compareTo(path2);
		
	}

	private String getFullPath(Category cat) {
		
		StringBuilder sb = new StringBuilder();
		
		while(cat != null) {
			// Inserting the separator and then the name at index 0 puts ancestors first: climbing
			// from B to its parent A gives "A|B|".
			sb.insert(0, '|');
			sb.insert(0, cat.getName());
			for (Category aux : listaCategorias) {
				if(cat.getParent() == null) {
					cat = null;
					break;
				}
				if(cat.getParent().getId() == aux.getId()) {
					cat = aux;
					break;
				}
			}
		}
		
		return sb.toString();
	}

}
