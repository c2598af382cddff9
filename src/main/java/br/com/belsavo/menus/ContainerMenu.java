/*
 * Builds the right-click menu for one map container. The container is identified by the ID and MAP
 * properties, which are read once in the constructor. Each of the four items gets an anonymous
 * listener that closes over those two strings. Opening looks the element up in the client-side map
 * and opens its target. Changing the image and removing call the remote PhysicalMapService, and
 * resizing hands off to a ChangeSymbolSize window.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.ChangeSymbolSize;
import br.com.belsavo.ComponentsGraphics.JFileChooserServer;
import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.abstractcomponent.utils.FileSystemServerView;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.maps.Portal;
import br.com.belsavo.service.client.FileSystemServerService;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.maps.ClientMapController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.JMenuItem;

/**
 * Menu de contexto de um container no mapa: abrir submapa, trocar imagem,
 * trocar tamanho do simbolo e remover.
 */
public class ContainerMenu extends ParksJPopupMenu {

	private static final long serialVersionUID = -6177825960309708474L;

	/**
	 * Construtor principal.
	 * 
	 * @param properties
	 *            Propriedades contendo "ID" do container e "MAP" do mapa.
	 */
	public ContainerMenu(final Properties properties) {
		super();
		// id deve ser final pois a programacao por trabalhar com classes
		// anonimas requer que seja final.
		final String id = properties.getProperty("ID");
		// Both values come from Properties.getProperty, so a missing key yields null, which is
		// passed on unchecked to every action.
		final String map = properties.getProperty("MAP");
		JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.opensubmap"));
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The element stored under id in the loaded map must be a Portal; anything else
				// fails this cast when the item is clicked.
				Portal portal = (Portal)ClientMapController.getInstance().getParksMap(map).get(id);
				ClientMapController.getInstance().openMap(portal.getTo());
			}
		});
		// adicionando ao menu.
		add(menu);
		
		menu = addParksJMenuItem("Change Image...");
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The service is fetched again on each click rather than kept from construction.
				PhysicalMapService mapSvc = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
				String image = openChooser();
				if ( image != null ) {
					// Only the file name is sent, without its folder; a cancelled dialog sends
					// nothing.
					mapSvc.updateSymbolImage(map, id, image);
				}
			}
			/**
			 * mostra o file choser.
			 */
			private String openChooser(){
				FileSystemServerService service = RMIServiceFactory.getInstance().getObject(FileSystemServerService.class);
				FileSystemServerView view = new FileSystemServerView(service, new File("\\web\\root\\images\\maps"));
				JFileChooserServer chooser = new JFileChooserServer(view, "web\\ROOT\\images\\maps\\");
				// The dialog is parented on this popup menu.
				int option = chooser.showOpenDialog(ContainerMenu.this);
				// 0 = arquivo aprovado pelo usuario.
				if( option == 0){
					return chooser.getSelectedFile().getName();
				}
				return null;
			}
		});
		
		add(menu);
		
		menu = addParksJMenuItem("Change Symbol Size...");
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The size window receives the same map and id pair as the other actions.
				new ChangeSymbolSize(map, id);
			}
		});
		add(menu);
		
		menu = addParksJMenuItem(I18N.getInstance().getMessage("remove"));
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("generic.questionremove"), I18N.getInstance().getMessage("generic.warning"))){
					PhysicalMapService mapSvc = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
					// The arguments here go id then map, the reverse order of updateSymbolImage.
					mapSvc.removeContainer(id, map);
				}
			}
		});
		add(menu);
		
	}
}
