/*
 * Manages map windows on the client: it loads a map's symbols from the remote MapService, turns
 * them into drawable nodes, links and portals, and shows them in a ParksMap inside either a
 * desktop internal frame or a separate JFrame, each with a toolbar of refresh, save, pan,
 * import/export, container and filter controls. A single shared instance keeps every open window
 * in a static cache keyed by map id. Nearly every public call starts by looking the ParksMap up in
 * that cache, so calls for maps that are not open do nothing. Node colours come from server
 * severity colours combined with propagated alarm status, and they are reapplied after each open,
 * reload, refresh or removal. Images are cached by name in two static maps, and an observer set
 * through setObserver is told the map id whenever a map window gains focus.
 */
package br.com.belsavo.view.maps;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ToolTipTextCustom;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.Link;
import br.com.belsavo.maps.MapFilter;
import br.com.belsavo.maps.Node;
import br.com.belsavo.maps.ParksMap;
import br.com.belsavo.maps.Portal;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.maps.MapService;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.maps.vo.MapSymbol;
import br.com.belsavo.service.maps.vo.MapSymbolPosition;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.ContainerDestinationView;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.maps.filter.ContainerMapFilter;
import br.com.belsavo.view.maps.filter.LinkMapFilter;
import br.com.belsavo.view.maps.filter.OLTMapFilter;
import br.com.belsavo.view.maps.filter.ONUMapFilter;
import br.com.belsavo.view.maps.filter.PortalMapFilter;
import br.com.belsavo.view.maps.filter.SplitterMapFilter;
import br.com.belsavo.view.utils.ParksMainTree;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

import sun.awt.image.ToolkitImage;

/**
 * Singleton controller; every map window opened through it shares the static caches below.
 */
public final class ClientMapController {

    /**
     * Created lazily on the first getInstance call, so the remote lookups in the constructor
     * happen at that point.
     */
    private static ClientMapController instance;
    
    /**
     * Upper bound on cached map windows; once the cache holds more than this, checkCache closes
     * every cached map, not only the oldest.
     */
    private static final int MAP_CACHE_LIMIT = 20;

    private static final Logger log = Logger.getLogger(ClientMapController.class);
    
    /**
     * Severity level to display colour, filled once in the constructor from the server and read by
     * setColors.
     */
    private final Map<Integer, Color> severityColors;

    /**
     * Filters offered on physical maps, in the order they appear in the filters popup.
     */
    private final List<MapFilter> filters = new ArrayList<MapFilter>();
    
    private final Map<String, JTextField> mapQtdOnus = new HashMap<String, JTextField>();
    
    /**
     * Decoded background images by image name, shared by all maps; a null result is not stored, so
     * a missing image is looked up again on the next request.
     */
    private final static Map<String, BufferedImage> images = new HashMap<String, BufferedImage>();

    /**
     * Icons by image name, shared by all maps; like images, only non-null results are stored.
     */
    private final static Map<String, ImageIcon> imageIcons = new HashMap<String, ImageIcon>();
    
    /**
     * Parses symbol tooltips, which may be JSON objects, in convert.
     */
    private final Gson gson = new Gson();
    
    /**
     * Notified with the map id when a map window gains focus; it is dereferenced without a null
     * check, so setObserver must run before any map window can take focus.
     */
    private Observer observer;
    
    /**
     * Component name that marks the ONU count field in a map's top bar, so getJTextFieldCountOnus
     * can find it again later.
     */
    private String COUNT_ONU_LABEL = "CountOnuLabel";

    // key mapid, value window holding the map
    private static Map<String, Container> mapCache = new ConcurrentHashMap<String, Container>();
    
    /**
     * Read once when the instance is created; it gates the export and import buttons and the
     * automatic export after save.
     */
    private boolean exportMaps = ModuleUtils.isModuleAvailable("export maps");
    
    /**
     * Also read once at creation; export and import buttons need both this and exportMaps.
     */
    private boolean administrationPermission = SecurityAdmin.hasPermission("Server Administration");
	
    /**
     * Returns the shared controller, building it on first use; that first call contacts the
     * ClientGUIService.
     */
    public static ClientMapController getInstance() {
        if (instance == null) {
            instance = new ClientMapController();
        }
        return instance;
    }

    /**
     * Fetches severity colours from the server and registers the six physical-map filters.
     */
    private ClientMapController() {
        final ClientGUIService cgs = RMIServiceFactory.getInstance().getObject(ClientGUIService.class);
        final List<KeyValue<Integer, Integer>> list = cgs.getSeverityColors();
        this.severityColors = new HashMap<Integer, Color>();
        for (final KeyValue<Integer, Integer> entry : list) {
            // Each entry's value is a packed RGB integer turned into a Color; a later duplicate
            // severity key overwrites an earlier one.
            this.severityColors.put(entry.getKey(), new Color(entry.getValue()));
        }
        this.filters.add(new LinkMapFilter());
        this.filters.add(new ONUMapFilter());
        this.filters.add(new SplitterMapFilter());
        this.filters.add(new OLTMapFilter());
        this.filters.add(new PortalMapFilter());
        this.filters.add(new ContainerMapFilter());
    }
    
    /**
     * True only while a window for this id is in the cache; closeMap alone leaves the entry in
     * place, so a disposed window still counts as open until removeMap runs.
     */
    public boolean isOpenMap(final String mapid) {
        return mapCache.get(mapid) != null;
    }
    
    /**
     * Opens a map
     * 
     * @param mapid
     */
    public void openMap(final String mapid) {
        open(mapid, null, false);
    }
    
    /**
     * Opens the map and, when id is not null, selects and scrolls to the ONU it names (see the id
     * handling in open).
     */
    public void openMap(final String mapid, final String id) {
        open(mapid, id, false);
    }

    /**
     * Opens a map in a new window
     * 
     * @param mapid
     */
    public void openMapInNewWindow(final String mapid) {
        open(mapid, null, true);
    }
    
    /**
     * Shows a map window, building it on the first call and reusing the cached window afterwards;
     * external chooses a separate JFrame instead of an internal frame on the main desktop.
     */
    private void open(final String mapid, final String id, final boolean external) {
        
        Container cont = mapCache.get(mapid);
        
        if (cont == null) {
        
            try {
                MapSymbol map = new MapSymbol();
                // Loads the symbol list remotely; when the service returns null no window is
                // built, cont stays null and the error dialog at the end is shown.
                final List<MapSymbol> symbols = getSymbols(mapid);
                if (symbols != null) {
                    String title = mapid;
                    boolean isPhysicalMap = false;
                    // Removes the MAP entries from the list while walking it, so only drawable
                    // symbols reach convert; each MAP entry sets the window title and whether the
                    // map is physical.
                    for (final Iterator<MapSymbol> it = symbols.iterator(); it.hasNext();) {
                        map = it.next();
                        if ("MAP".equals(map.getType())) {
                            title = map.getLabel();
                            // For a sub-map id such as "olt1_3" the title becomes the label of the
                            // first symbol of map "olt1" followed by " - 3"; ids starting with
                            // "physicalmap" keep their own label.
                            if (map.getId().contains("_") && !map.getId().startsWith("physicalmap")) {
                                String[] v = map.getId().split("_");
                                String hostname = getSymbols(v[0]).get(0).getLabel();
                                title = hostname + " - " + v[1];
                            }
                            isPhysicalMap = map.getPhysical();
                            it.remove();
                        }
                    }
                    // The background image and map id are taken from the symbol held in map after
                    // the loop, which is the last symbol the loop visited.
                    final String image = map.getIcon();
                    final BufferedImage buffImg = getBufferedImageFromJarOrFile(image);
                    // ParksMap builds the drawing panel inside a scroll pane; the ParksMap is then
                    // pulled back out of that container for configuration.
                    final JScrollPane scroll = ParksMap.createMap(map.getId(), buffImg, 
                    		convert(symbols));
                    final ParksMap pkmap = ParksMap.getParksMapInContainer(scroll);
                    // Corner dragging and the filters are enabled only for physical maps;
                    // setAllFilters starts them with every available filter selected.
                    pkmap.setCanDragCorner(isPhysicalMap);
                    if (isPhysicalMap) {
                        pkmap.setAvailableFilters(filters);
                        setAllFilters(pkmap);
                    }
                    // External windows are disposed on close but have no listener that calls
                    // removeMap, so their cache entry remains and a later open shows the same
                    // frame again.
                    if (external) {
                    	JFrame frame = new JFrame(title);
                    	frame.addFocusListener(new FocusAdapter() {
							@Override
							public void focusGained(FocusEvent e) {
								observer.update(null, mapid);
							}
						});
                        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                        frame.getContentPane().setLayout(new BorderLayout());
                        // The scroll pane must be the first child of the content pane, because the
                        // id lookup below reaches it by index 0.
                        frame.getContentPane().add(scroll, BorderLayout.CENTER);
                        frame.getContentPane().add(createTopBar(mapid, isPhysicalMap), BorderLayout.NORTH);
                        frame.setSize(800, 600);
                        cont = frame;
                    } else {
                        // Internal frames are resizable, closable, maximizable and iconifiable.
                        JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
                        // The frame name carries the map id; the closing listener and
                        // closeAllFrames both rely on it.
                        frame.setName(mapid);
                        frame.getContentPane().setLayout(new BorderLayout());
                        frame.getContentPane().add(scroll, BorderLayout.CENTER);
                        frame.getContentPane().add(createTopBar(mapid, isPhysicalMap), BorderLayout.NORTH);
                        
                        // Key events received by the frame are passed on to the map's own key
                        // listeners, so map shortcuts work while the frame itself has focus.
                        frame.addKeyListener(new KeyListener() {
                            public void keyTyped(KeyEvent e) {
                            }
                            
                            public void keyReleased(KeyEvent e) {
                                final KeyListener[] lsnrs = pkmap.getKeyListeners();
                                for (final KeyListener l : lsnrs) {
                                    l.keyReleased(e);
                                }
                            }
                           
                            public void keyPressed(KeyEvent e) {
                                final KeyListener[] lsnrs = pkmap.getKeyListeners();
                                for (final KeyListener l : lsnrs) {
                                    l.keyPressed(e);
                                }
                            }
                        });
                        
                        frame.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusGained(FocusEvent e) {
                            	observer.update(null, mapid);
                            }
                        });
                        
						// Closing an internal frame removes it from the cache, so the next open
						// builds a fresh window.
						frame.addInternalFrameListener(new InternalFrameAdapter() {
							@Override
							public void internalFrameClosing(final InternalFrameEvent e) {
								removeMap(e.getInternalFrame().getName());
							}
						});

                        MainGUI.getInstance().getDesktop().add(frame);
                        frame.setSize(800, 600);
                        // setMaximum may throw PropertyVetoException; it is handled by the
                        // catch-all below, which logs it and shows an error, and the window is
                        // then not cached.
                        frame.setMaximum(true);
                        cont = frame;
                    }
                    // Colours are applied only after the window exists, so the first paint already
                    // shows current alarm status.
                    setColors(pkmap);
                    pkmap.setFocusable(true);
                    // Checked before inserting, so the cache can hold at most MAP_CACHE_LIMIT plus
                    // one windows before it is emptied.
                    checkCache();
                    mapCache.put(mapid, cont);
                }
            } catch (Throwable ex) {
                log.error(ex.getMessage(), ex);
                JOptionPaneParks.showMessageError("Error opening map", ex);
            }
        } else {
            // Reuse path: an internal frame that was taken off the desktop is added back, then
            // de-iconified and selected.
            if (cont instanceof JInternalFrame) {
                final JInternalFrame frame = (JInternalFrame) cont;
                final Component[] comps = MainGUI.getInstance().getDesktop().getComponents();
                boolean has = false;
                for (Component comp : comps) {
                    // Iconified frames appear on the desktop as their desktop icon, so the icon is
                    // unwrapped to compare against the cached frame.
                    if (comp instanceof JInternalFrame.JDesktopIcon) {
                        final JInternalFrame.JDesktopIcon iconified = (JInternalFrame.JDesktopIcon) comp;
                        comp = iconified.getInternalFrame();
                    }
                    if (comp == frame) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    MainGUI.getInstance().getDesktop().add(frame);
                }
                try {
                    frame.setIcon(false);
                    frame.setSelected(true);
                } catch (PropertyVetoException e) {
                    log.error(e.getMessage(), e);
                }
            }
            // Recolours on reuse too, since alarm status may have changed while the window was
            // hidden.
            setColors(ParksMap.getParksMapInContainer(cont));
        }
        
        if (id != null) {
            try {
                // Walks root pane, layered pane and content pane down to the scroll pane by fixed
                // child index; any other layout throws and is only logged.
                final JScrollPane scroll = (JScrollPane) ((JPanel) ((JLayeredPane) 
                		((JRootPane) cont.getComponent(0))
                		.getComponent(1)).getComponent(0)).getComponent(0);
                ParksMap pkmap = ParksMap.getParksMapInContainer(scroll);
                String[] index = mapid.split("_");
                // The ONU key is built from the map id parts: map "olt1_3" with id "7" looks up
                // "ONU 3.7 olt1". A map id without "_" or an unknown key throws, is caught below,
                // and nothing is selected.
                AbstractNode a = pkmap.get("ONU " + index[1] + "." + id + " " + index[0]);
                a.setSelected(true);
                // Scrolls so the selected symbol's coordinates become the scroll positions,
                // vertical from y and horizontal from x.
                scroll.getVerticalScrollBar().setValue(a.getY());
                scroll.getHorizontalScrollBar().setValue(a.getX());
            } catch (Exception e) {
            	log.error(e, e);
            }
        }
        // Common ending for both new and reused windows: refresh the ONU count, show and focus the
        // window, and sync the main tree selection.
        if (cont != null) {
            getOrUpdateQtdOnusComponent(mapid);
            cont.setVisible(true);
            cont.requestFocus();
            cont.repaint();
            updateTreeSelection(cont);
        } else {
            // Reached when the build failed or the service returned no symbols.
            JOptionPaneParks.showMessageError("Error opening map", new Exception(""));
        }
    }
    
    /**
     * Makes the main tree select this map when its current selection is a different map.
     */
    private void updateTreeSelection(final Container cont) {
    	ParksMap map = null;
    	if (cont != null) {
			map = ParksMap.getParksMapInContainer(cont);
			String mapSelectedOnTree = ParksMainTree.getInstance().getMapIdFromNodeSelected();
			if (!map.getName().equals(mapSelectedOnTree)) {
				ParksMainTree.getInstance().setSelectedMap(map.getName());
			}
		}
    }
    
    /**
     * Returns the decoded image for a name, filling the images cache on first success; the icon's
     * image is cast to ToolkitImage to obtain the BufferedImage behind it.
     */
    private BufferedImage getBufferedImageFromJarOrFile(final String image) throws IOException {
    	BufferedImage buffImg = null;
    	if (images.get(image) == null) {
    		final ImageIcon img = getImageFromJarOrFile(image);
        	buffImg = img == null ? null : ((ToolkitImage)img.getImage()).getBufferedImage();
        	if (buffImg != null) {
        		images.put(image, buffImg);
        	}
    	} else {
    		buffImg = images.get(image);
    	}
    	return buffImg;
    }
    
    /**
     * Looks for the image in local resources through InterfaceUtils first and asks the
     * PhysicalMapService only when that yields nothing; a non-null result is cached by name.
     */
    private ImageIcon getImageFromJarOrFile(final String image) throws IOException {
    	ImageIcon icon = imageIcons.get(image);
    	if (icon == null) {
    		final Image img = InterfaceUtils.getImagem(image);
        	if (img == null) {
        		final PhysicalMapService phySvc = 
        				RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
        		icon = phySvc.getImage(image);
        	} else {
        		icon = new ImageIcon(img);
        	}
        	if (icon != null) {
        		imageIcons.put(image, icon);
        	}
    	}
    	return icon;
    }
    
    /**
     * Builds the bar above the map: actions on the left, ONU count and filters menu on the right.
     */
    private Component createTopBar(final String mapid, boolean isPhysicalMap) {
        final JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        final JPanel leftPanel = new JPanel();
        final JPanel rightPanel = new JPanel();
        topPanel.add(leftPanel, BorderLayout.WEST);
        topPanel.add(rightPanel, BorderLayout.EAST);
        leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        rightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        final JButton refreshBtn = new JButton(InterfaceUtils.getImageIcon("refresh.png"));
		refreshBtn.setPreferredSize(new Dimension(31, 31));
		refreshBtn.setBorder(BorderFactory.createEmptyBorder());
		refreshBtn.setBackground(new Color(238, 238, 238));		
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// The modal progress dialog is shown later on the event thread while the reload
            	// runs on a new thread; the dialog is disposed in finally whether or not the
            	// reload fails.
            	final Progress prog = new Progress(null, true);
        		SwingUtilities.invokeLater(new Thread(prog));
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							reload(mapid);
						} catch (Exception ex) {
							prog.dispose();
							JOptionPaneParks.showMessageError("Error refresh", ex);
							log.error(ex.getMessage(), ex);
						} finally {
							prog.dispose();
						}
					}
				});
				thread.start();
            }
        });
        leftPanel.add(refreshBtn);

        // Save runs off the event thread like refresh; failures are logged and reported in a
        // dialog.
        final JButton saveBtn = new ParksJButton(InterfaceUtils.getImageIcon("savemap.png"));
		saveBtn.setPreferredSize(new Dimension(31, 31));
		saveBtn.setBorder(BorderFactory.createEmptyBorder());
		saveBtn.setBackground(new Color(238, 238, 238));		
        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	final Progress progress = new Progress(null, true);
            	SwingUtilities.invokeLater(new Thread(progress));
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							save(mapid);
						} catch (Exception e1) {
							progress.dispose();
							log.error(e1.getMessage(), e1);
							JOptionPaneParks.showMessageError("Error saving map", e1);
						} finally {
							progress.dispose();
						}
					}
				});
				thread.start();
            }
        });
        leftPanel.add(saveBtn);

        final JToggleButton panBtn = new JToggleButton(InterfaceUtils.getImageIcon("pan.png"));
		panBtn.setPreferredSize(new Dimension(31, 31));
		panBtn.setBorder(BorderFactory.createEmptyBorder());
		panBtn.setBackground(new Color(238, 238, 238));		
        // Toggles pan mode on the map currently cached for this id, which may differ from the one
        // the bar was built for if the window was rebuilt.
        panBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    ParksMap map = getParksMap(mapid);
                    map.setPan(panBtn.isSelected());
                } catch (Exception e1) {
                    log.error(e1.getMessage(), e1);
                    JOptionPaneParks.showMessageError("Error", e1);
                }
            }
        });
        leftPanel.add(panBtn);

        // Export and import appear only when the user has server administration permission and the
        // export module is present.
        if (administrationPermission && exportMaps) {
	        final JButton exportMap = new ParksJButton(InterfaceUtils.getImageIcon("go-bottom.png"));
	        exportMap.setPreferredSize(new Dimension(31, 31));
	        exportMap.setBorder(BorderFactory.createEmptyBorder());
	        exportMap.setBackground(new Color(238, 238, 238));		
	        exportMap.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	final Progress progress = new Progress(null, true);
	            	SwingUtilities.invokeLater(new Thread(progress));
					Thread thread = new Thread(new Runnable() {
						public void run() {
							try {
								final MapService ms = 
						    			RMIServiceFactory.getInstance().getObject(MapService.class);
						    	// The server exports the map by id; nothing is sent from the
						    	// client view.
						    	ms.exportMap(mapid);
						    	JOptionPaneParks.showMessageInformation("Save success!");
							} catch (Exception e) {
								progress.dispose();
								log.error(e.getMessage(), e);
								JOptionPaneParks.showMessageError("Error saving map", e);
							} finally {
								progress.dispose();
							}
						}
					});
					thread.start();
				}
	        });
	        leftPanel.add(exportMap);
        }
        
        if (administrationPermission && exportMaps) {
	        final JButton importMap = new ParksJButton(InterfaceUtils.getImageIcon("go-top.png"));
	        importMap.setPreferredSize(new Dimension(31, 31));
	        importMap.setBorder(BorderFactory.createEmptyBorder());
	        importMap.setBackground(new Color(238, 238, 238));		
	        importMap.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	// Import replaces the map with the last exported version, so the user must
	            	// confirm before anything happens.
	            	boolean confirm = JOptionPaneParks.showOptionDialog("You may miss the latest map changes.\nAre you sure you would like to continue?",
	            			"Import last map", 3);
	            	if (confirm) {
		            	final Progress progress = new Progress(null, true);
		            	SwingUtilities.invokeLater(new Thread(progress));
						Thread thread = new Thread(new Runnable() {
							public void run() {
								try {
									MapService ms = 
							    			RMIServiceFactory.getInstance().getObject(MapService.class);
								    // After a successful import the open view is rebuilt from the
								    // server so it shows the imported layout.
								    ms.importMap(mapid);
								    reload(mapid);
								} catch (Exception e) {
									progress.dispose();
									log.error(e.getMessage(), e);
									JOptionPaneParks.showMessageError("Error saving map", e);
								} finally {
									progress.dispose();
								}
							}
						});
						thread.start();
	            	}
				}
	        });
	        leftPanel.add(importMap);
        }

        // Only physical maps can receive containers; the button opens the container destination
        // view for this map.
        if (isPhysicalMap) {
			final JButton createContainerBtn = new JButton(InterfaceUtils.getImageIcon("addcontainer.png"));
			createContainerBtn.setPreferredSize(new Dimension(40, 40));
			createContainerBtn.setBorder(BorderFactory.createEmptyBorder());
			createContainerBtn.setBackground(new Color(238, 238, 238));
			createContainerBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						new ContainerDestinationView(mapid);
					} catch (Exception e1) {
						log.error(e1.getMessage(), e1);
						JOptionPaneParks.showMessageError("Error creating container", e1);
					}
				}
			});
			leftPanel.add(createContainerBtn);
		}

        // Read-only field that shows the ONU count; its name lets getOrUpdateQtdOnusComponent find
        // it later.
        final JTextField labelOnus = new JTextField();
        labelOnus.setPreferredSize(new Dimension(40, 26));
        labelOnus.setToolTipText(I18N.getInstance().getMessage("map.qtdonus"));
        labelOnus.setHorizontalAlignment(JTextField.CENTER);
        labelOnus.setName(COUNT_ONU_LABEL);
        labelOnus.setEditable(false);
        labelOnus.setBackground(Color.WHITE);
        rightPanel.add(labelOnus);
        
        rightPanel.add(Box.createHorizontalStrut(100));
        
        rightPanel.add(getFiltersButton(mapid, isPhysicalMap));

        return topPanel;
    }
    
    /**
     * Recounts ONU symbols and writes the count into the top bar field. It does nothing when the
     * map is not open or its window has no such field.
     */
    private void getOrUpdateQtdOnusComponent(final String mapid) {
    	// The count is taken from the ParksMap in the cache, so it reflects the symbols present at
    	// the time of the call.
    	final Container cont = mapCache.get(mapid);
    	if (cont != null) {
    		final int onus = getQtdOnus(mapid);
        	final String onusLabel = String.valueOf(onus);
        	Component[] components = null;
        	// Only JFrame and JInternalFrame windows are searched; any other container leaves
        	// components null.
        	if (cont instanceof JFrame) {
        		components = ((JFrame) cont).getContentPane().getComponents();
        	} else if (cont instanceof JInternalFrame) {
        		components = ((JInternalFrame) cont).getContentPane().getComponents();
        	}
        	JTextField text = (JTextField)getJTextFieldCountOnus(components);
        	if (text != null) {
        		text.setText(onusLabel);
        	}
    	}
    }
    
    /**
     * Searches depth-first through nested JPanels for the JTextField named COUNT_ONU_LABEL;
     * returns null when none is found.
     */
    private Component getJTextFieldCountOnus(Component[] components) {
		Component ret = null;
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JPanel) {
				Component[] jpanelComponents = ((JPanel)components[i]).getComponents();
				ret = getJTextFieldCountOnus(jpanelComponents);
			} else if (components[i] instanceof JTextField && COUNT_ONU_LABEL.equals(components[i].getName())) {
				return components[i];
			}
		}
		return ret;
	}
    
    /**
     * The popup is built anew on every click, so its check marks always reflect the map's current
     * filter selection and tooltip setting.
     */
    private JButton getFiltersButton(final String mapid, final boolean isPhysicalMap) {
        final JButton filtersButton = new ParksJButton(I18N.getInstance().getMessage("maps.filters"));
        filtersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final JButton button = (JButton) e.getSource();
                final JPopupMenu menu = new JPopupMenu();
                menu.setMinimumSize(new Dimension(button.getWidth(), button.getHeight()));
                if (isPhysicalMap) {
                    // Filter entries are added only for physical maps that are still open; "all"
                    // reselects every available filter.
                    if (ClientMapController.this.getParksMap(mapid) != null) {
                        final List<String> currentFilters = ClientMapController.this.getParksMap(mapid).getSelectedFilterNames();
                        JMenuItem all = new JMenuItem(I18N.getInstance().getMessage("all"));
                        all.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                setAllFilters(ClientMapController.this.getParksMap(mapid));
                            }
                        });
                        menu.add(all);
                        menu.add(new JSeparator());
                        for (final MapFilter filter : filters) {
                            final JCheckBoxMenuItem item1 = new JCheckBoxMenuItem(filter.getName());
                            // Each checkbox adds or removes its filter by name, using the map
                            // cached for this id at the moment of the click.
                            item1.addItemListener(new ItemListener() {
                                public void itemStateChanged(ItemEvent e) {
                                    final JCheckBoxMenuItem menu = (JCheckBoxMenuItem) e.getSource();
                                    if (menu.isSelected()) {
                                        addFilter(mapid, filter.getName());
                                    } else {
                                        removeFilter(mapid, filter.getName());
                                    }
                                }
                            });
                            // The check state is set after the listener is attached, so it fires
                            // itemStateChanged and runs addFilter for filters already selected.
                            item1.setSelected(currentFilters.contains(filter.getName()));
                            menu.add(item1);
                        }
                    }
                    menu.add(new JSeparator());
                }
                final ParksMap map = getParksMap(mapid);
                // Tooltip display can be switched on any map, physical or not.
                final JCheckBoxMenuItem item = new JCheckBoxMenuItem("Show Tooltip");
                item.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        final JCheckBoxMenuItem menu = (JCheckBoxMenuItem) e.getSource();
                        map.setCanShowTooltip(menu.isSelected());
                    }
                });
                item.setSelected(map.isCanShowTooltip());
                menu.add(item);
                menu.show(button, 0, button.getHeight());
            }
        });
        return filtersButton;
    }
    
    /**
     * Selects every filter the map offers, which on a physical map are the ones registered in the
     * constructor.
     */
    private void setAllFilters(final ParksMap map) {
        map.setSelectedFilters(map.getAvailableFilterNames());
    }

    /**
     * Reads the map's selected filter names, appends one and writes the list back; the map must be
     * open, as there is no null check here.
     */
    private void addFilter(final String mapid, final String filter) {
        final ParksMap map = getParksMap(mapid);
        final List<String> selectedFilters = map.getSelectedFilterNames();
        selectedFilters.add(filter);
        map.setSelectedFilters(selectedFilters);
    }

    /**
     * Same as addFilter but removes the name; it does nothing when the map is not open.
     */
    private void removeFilter(final String mapid, final String filter) {
        final ParksMap map = getParksMap(mapid);
        if (map != null) {
            final List<String> selectedFilters = map.getSelectedFilterNames();
            selectedFilters.remove(filter);
            map.setSelectedFilters(selectedFilters);
        }
    }

    /**
     * Turns service symbols into map objects by type: NODE becomes Node, LINK becomes Link, PORTAL
     * becomes Portal; any other type is skipped.
     */
    private List<AbstractNode> convert(final List<MapSymbol> symbols) {
        final List<AbstractNode> list = new ArrayList<AbstractNode>();
        for (final MapSymbol props : symbols) {
            Object o = null;
            final String id = props.getId();
            final String label = props.getLabel();
            final String neid = props.getNeid();
            final String menu = props.getMenu();
            final String tooltip = props.getTooltip();
            if ("NODE".equals(props.getType())) {
                final String image = props.getIcon();
                final int x = props.getX();
                final int y = props.getY();
                int width = props.getWidth();
                int height = props.getHeight();
                ImageIcon imageIcon = null;
                // A failing image lookup is logged and the node is built without an icon instead
                // of aborting the whole map.
                try {
                	imageIcon = getImageFromJarOrFile(image);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
                // The "Splitter 3" test must come first, because such ids also start with
                // "Splitter " and would otherwise get the default splitter painter.
                if (id.startsWith("Splitter 3")) {
                    o = new Node(id, label, neid, menu, image, imageIcon, x, y, width, height, "br.com.belsavo.maps.ProtectionSplitterPainter");
                } else if (id.startsWith("Splitter ")) {
                    o = new Node(id, label, neid, menu, image, imageIcon, x, y, width, height, "br.com.belsavo.maps.DefaultSplitterPainter");
                } else {
                    o = new Node(id, label, neid, menu, image, imageIcon, x, y, width, height, null);
                }
            } else if ("LINK".equals(props.getType())) {
                final String from = props.getFrom();
                final String to = props.getTo();
                final int[][] cornersArr = props.getCorners();
                Point[] corners = null;
                // Corner pairs become Points in order, so {{10,20},{30,40}} gives two bend points;
                // a null or empty array leaves corners null.
                if (cornersArr != null && cornersArr.length > 0) {
                    int i = 0;
                    corners = new Point[cornersArr.length];
                    for (final int[] corner : cornersArr) {
                        corners[i] = new Point(corner[0], corner[1]);
                        i++;
                    }
                }
                o = new Link(id, from, to, neid, menu, corners, null);
                ((AbstractNode) o).setLabel(label);
            } else if ("PORTAL".equals(props.getType())) {
                final String to = props.getTo();
                final String image = props.getIcon();
                final int x = props.getX();
                final int y = props.getY();
                final int width = props.getWidth();
                final int height = props.getHeight();
                ImageIcon imageIcon = null;
                try {
                	imageIcon = getImageFromJarOrFile(image);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
                o = new Portal(id, label, neid, to, menu, image, imageIcon, x, y, width, height, null);
            }
            if (o != null) {
                if (tooltip != null) {
                	String tooltiptext = null;
                	try {
                		// A JSON tooltip is read into an insertion-ordered map, so fields show in
                		// their JSON order; its "image" entry is removed and resolved to a URL for
                		// the custom tooltip.
                		@SuppressWarnings("unchecked")
						final Map<String,String> map = (Map<String, String>) 
						gson.fromJson(tooltip, LinkedHashMap.class);
						URL url = null;
						url = getValidURL(map.remove("image"));
						tooltiptext = ToolTipTextCustom.createToolTipText(map, url);
                	} catch (JsonSyntaxException e) {
                		// A tooltip that is not valid JSON is shown as its raw text.
                		tooltiptext = tooltip;
                	}
                    ((AbstractNode) o).setToolTipText(tooltiptext);
                }
                list.add((AbstractNode) o);
            }
        }
        return list;
    }
    
    /**
     * Resolves a tooltip image name to a URL, first from the classpath image folder and, if
     * building an icon from that fails, from the local images directory.
     */
    private URL getValidURL(final String img) {
		URL url = InterfaceUtils.class.getResource("/br/com/belsavo/abstractcomponent/imagens/" + img);
		ImageIcon i = null;
		try {
			i = new ImageIcon(url);
		} catch (Exception e) {
		}
		if (i == null) {
			try {
				url = new File(ParksAbstractComponentConstants.DIRECTORY_IMAGES + img).toURI().toURL();
				i = new ImageIcon(url);
			} catch (Exception e) {
				log.error(e, e);
			}
		}
		return url;
	}
    
    /**
     * Sends the current layout to the server: links store their corner points, every other symbol
     * stores x and y; it does nothing when the map is not open.
     */
    private void save(final String mapid) {
        final ParksMap map = getParksMap(mapid);
        if (map != null) {
            final List<MapSymbolPosition> positionList = new ArrayList<MapSymbolPosition>();
            for (AbstractNode an : map.getAll()) {
                if (an instanceof Link) {
                    Link link = (Link) an;
                    MapSymbolPosition pos = new MapSymbolPosition();
                    pos.setName(an.getId());
                    pos.setCorners(link.getCorners());
                    positionList.add(pos);
                } else {
                    MapSymbolPosition pos = new MapSymbolPosition();
                    pos.setName(an.getId());
                    pos.setX(an.getX());
                    pos.setY(an.getY());
                    positionList.add(pos);
                }
            }
            final MapService mapSvc = RMIServiceFactory.getInstance().getObject(MapService.class);
            mapSvc.saveMap(mapid, positionList);
            JOptionPaneParks.showMessageInformation("Save success!");

        	// With the export module present, every save also exports the map, whether or not the
        	// user holds administration permission.
        	if (exportMaps) {
            	final MapService ms = 
    	    			RMIServiceFactory.getInstance().getObject(MapService.class);
            	ms.exportMap(mapid);
            }
        }
    }

    /**
     * Colours each symbol tied to a network element with its propagated severity; a null map is
     * ignored.
     */
    private void setColors(final ParksMap pkmap) {
    	if (pkmap != null) {
    		for (final AbstractNode an : pkmap.getAll()) {
    			final String neid = an.getNeid();
                if (neid != null) {
                	final Integer status = 
                			StatusPropagationManager.getInstance().getPropagatedStatus(neid);
                	final String id = an.getId();                	
                	if (severityColors != null && status != null) {
	                	final Color color = severityColors.get(status);
	                	pkmap.setColor(id, color);
	                	// Background fill is applied only when the propagated status is 1, the
	                	// neid has no ":" part, and the topology cache status of that neid is also
	                	// 1; in all other cases the fill is cleared.
	                	if (status.intValue() == 1
	                			&& !neid.contains(":")
	                			&& ClientTopoCache.getInstance().getStatus(neid).intValue() == 1) {
                        	pkmap.setBackgroundColor(id, color);
                        } else {
                        	pkmap.setBackgroundColor(id, null);
                        }
                	}
                }
            }
    	}
	}

    /**
     * Loads symbols from the MapService and renames type "NE" to "NODE" so convert treats them as
     * nodes.
     */
    private List<MapSymbol> getSymbols(final String mapid) {
        final MapService mapSvc = RMIServiceFactory.getInstance().getObject(MapService.class);
        final List<MapSymbol> symbols = mapSvc.loadMap(mapid);
        if (symbols != null) {
            for (Iterator<MapSymbol> it = symbols.iterator(); it.hasNext();) {
                final MapSymbol symbol = it.next();
                if ("MAP".equals(symbol.getType())) {
                	if (symbol.getIcon() != null) {
                		symbol.setIcon(symbol.getIcon());
                	}
                } else {
                	if ("NE".equals(symbol.getType())) {
                		symbol.setType("NODE");
                	}
                	symbol.setIcon(symbol.getIcon());
                }
            }
        }
        return symbols;
    }
    
    /**
     * Replaces every symbol of an open map with a fresh copy from the server, then recolours and
     * repaints; a map that is not open is left alone.
     */
    public void reload(final String mapid) {
        final ParksMap map = getParksMap(mapid);
        if (map != null) {
            final List<MapSymbol> symbols = getSymbols(mapid);
            map.removeAllSymbols();
            map.setSymbols(ClientMapController.this.convert(symbols));
            setColors(map);
            map.repaint();
        }
    }    

    /**
     * Recolours the given map only when it is selected in the tree or forceRefresh is set;
     * otherwise, if the tree selection is a physical map, that map is recoloured instead. Refresh
     * 'olt1' while 'physicalmap_2' is selected repaints physicalmap_2.
     */
    public void refresh(final String mapId, final boolean forceRefresh) {
        ParksMap map = null;
        final String mapSelectedOnTree = ParksMainTree.getInstance().getMapIdFromNodeSelected();
        if (mapSelectedOnTree.equals(mapId) || forceRefresh) {
        	map = getParksMap(mapId);
        } else if(mapSelectedOnTree.startsWith("physical")) {
        	map = getParksMap(mapSelectedOnTree);
        }
        if (map != null) {
            setColors(map);
            map.repaint();
        }
    }
    
    public void refresh(final String mapId) {
        refresh(mapId, false);
    }
    
	/**
	 * Applies the single-map refresh to each id with the same force flag.
	 */
	public void refresh(final Set<String> mapsIds, final boolean forceRefresh) {
		for (final Iterator<String> it = mapsIds.iterator(); it.hasNext();) {
			ClientMapController.this.refresh(it.next(), forceRefresh);
		}
	}
    
    public void refresh(final Set<String> mapsIds) {
		for (final Iterator<String> it = mapsIds.iterator(); it.hasNext();) {
			ClientMapController.this.refresh(it.next());
		}
	}

    /**
     * Returns the ParksMap of a cached window, or null when the map is not in the cache.
     */
    public ParksMap getParksMap(final String mapid) {
        Container cont = mapCache.get(mapid);
        ParksMap map = null;
        if (cont != null) {
            map = ParksMap.getParksMapInContainer(cont);
        }
        return map;
    }
    
    /**
     * Once the cache exceeds MAP_CACHE_LIMIT, every cached map is disposed and removed through the
     * iterator, so the map about to be opened starts a new cache.
     */
    private void checkCache() {
        if (mapCache.size() > MAP_CACHE_LIMIT) {
            Iterator<Map.Entry<String, Container>> it = mapCache.entrySet().iterator();
            while (it.hasNext()) {
                final Map.Entry<String, Container> en = it.next();
                closeMap(en.getKey());
                it.remove();
            }
        }
    }
    
    /**
     * Closes a map
     * 
     * @param mapid
     */
    public void closeMap(String mapid) {
        // Disposes the window but keeps the cache entry; removeMap also drops the entry. JFrame is
        // caught by the Window test.
        final Container cont = mapCache.get(mapid);
        if (cont instanceof Window) {
            ((Window) cont).dispose();
        } else if (cont instanceof JInternalFrame) {
            ((JInternalFrame) cont).dispose();
        }
    }
    
    /**
     * Removes a map
     * 
     * @param mapid
     */
    public void removeMap(String mapid) {
        // Disposes the window, then forgets it, so isOpenMap becomes false and the next open
        // rebuilds it.
        closeMap(mapid);
        mapCache.remove(mapid);
        mapQtdOnus.remove(mapid);
    }
    
    /**
     * Removes a symbol from an open map, then every link whose target is that symbol, then
     * recolours; a removed node therefore leaves no links pointing at it.
     */
    public void remove(final String id, final String mapid) {
        getOrUpdateQtdOnusComponent(mapid);
        final ParksMap map = getParksMap(mapid);
        if (map != null) {
            // remove symbol
            for (AbstractNode an : map.getAll()) {
                String sid = an.getId();
                String smid = an.getMap().getName();
                // The owning map name is checked as well, so only a symbol that belongs to this
                // very map is removed.
                if (sid.equals(id) && smid.equals(mapid)) {
                    map.removeSymbol(id);
                }
            }
            // remove links to the symbol
            for (AbstractNode an : map.getAll()) {
                if (an instanceof Link) {
                    String sid = an.getId();
                    String smid = an.getMap().getName();
                    String to = ((Link) an).getTo();
                    if (id.equals(to) && smid.equals(mapid)) {
                        map.removeSymbol(sid);
                    }
                }
            }
            setColors(map);
            map.repaint();
        }
    }
    
    /**
     * Counts symbols whose id starts with "ONU"; returns 0 when the map is not open.
     */
    private int getQtdOnus(final String mapid) {
        int cont = 0;
        final ParksMap map = getParksMap(mapid);
        
        if (map != null) {
	        Iterator<AbstractNode> itAbstractNode = getParksMap(mapid).getSymbols().values().iterator();
	        
	        while (itAbstractNode.hasNext()) {
	            if (itAbstractNode.next().getId().startsWith("ONU")) {
	                cont++;
	            }
	        }
        }
        return cont;
    }
    
    /**
     * Closes every internal frame for an element and its sub-maps: "olt1" matches "olt1" and
     * "olt1_3" but not "olt10", and each matched id is dropped from the cache.
     */
    public void closeAllFrames(final String ne) {
        final JInternalFrame[] frames = MainGUI.getInstance().getDesktop().getAllFrames();
        
        for (JInternalFrame f : frames) {        
        	final String map = ne;
	        if (f.getName() != null && 
	        		(map.equals(f.getName()) || f.getName().startsWith(ne + "_"))) {
                try {
                    f.setVisible(false);
                    f.setClosed(true);
                    f.setSelected(false);
                    mapCache.remove(f.getName());
                } catch (PropertyVetoException e1) {
                    log.error(e1.getMessage(), e1);
                }
	        }
        }
    }
    
    /**
     * Converts one symbol and hands it to the map it names; nothing happens if that map is not
     * open.
     */
    protected void createOrUpdate(MapSymbol symbol) {
        final ParksMap map = getParksMap(symbol.getMap());
        if (map != null) {
            List<MapSymbol> list = new ArrayList<MapSymbol>();
            list.add(symbol);
            List<AbstractNode> symbols = convert(list);
            map.setSymbols(symbols);
        }
    }

    /**
     * Only for ids starting with "physicalmap_": asks up to ten times, 500 ms apart, about five
     * seconds in all, for the symbol's logical map, and stops early if the thread is interrupted.
     */
    public void createOnPhysicalMap(final String physicalMap, final String symbol) {
        if (physicalMap.startsWith("physicalmap_")) {
            final PhysicalMapService phySvc = 
            		RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
            int counter = 0;
            String logicalMap = null;
            // the logical map of the symbol may not be available yet, so retry for a while
            while (logicalMap == null && counter < 10) {
                logicalMap = phySvc.getLogicalMapForSymbol(symbol);
                if (logicalMap == null) {
                    try {
                        counter++;
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            try {
                // Placement is attempted even when no logical map was found; a
                // BusinessRulesException here is dropped.
                phySvc.setSymbolOnPhysicalMap(physicalMap, logicalMap, symbol);
            } catch (BusinessRulesException e) {
            }
        }
    }
    
    /**
     * Builds a LINK symbol from loose fields and applies it to the open map; a null label becomes
     * an empty string.
     */
    public void createOrUpdateLink(String id, String map, String neid, String label, String menu, String type, String from, 
            String to, String tooltip, String corners) {
        MapSymbol symbol = new MapSymbol();
        symbol.setId(id);
        symbol.setMap(map);
        if (neid != null) {
            symbol.setNeid(neid);
        }
        symbol.setLabel(label == null ? "" : label);
        if (menu != null) {
            symbol.setMenu(menu);
        }
        symbol.setType("LINK");
        symbol.setFrom(from);
        symbol.setTo(to);
        if (tooltip != null) {
            symbol.setTooltip(tooltip);
        }
        final List<int[]> list = new ArrayList<int[]>();
        if (corners != null) {
            // Corners come as "x,y" pairs separated by ";": "10,20;30,40" gives {{10,20},{30,40}};
            // a pair that is not two integers throws and nothing is applied.
            for (final String cornersStr : corners.split("\\;")) {
                final String[] coordinates = cornersStr.split("\\,");
                list.add(new int[] { Integer.parseInt(coordinates[0]), Integer.parseInt(coordinates[1]) });
            }
            symbol.setCorners(list.toArray(new int[0][0]));
        }
        createOrUpdate(symbol);        
    }
    
    /**
     * Physical maps always match; otherwise the neid, or its part before ":", must equal the map
     * id or prefix it with "_". Neid "olt1:5" matches map "olt1_3".
     */
    private boolean isMapAffected(final String map, final String neid) {
        if (map.startsWith("physicalmap_")) {
            return true;
        } else if (!neid.contains(":") && (neid.equals(map) || map.startsWith(neid + "_"))) {
            return true;
        } else if (neid.contains(":") && (neid.split("\\:")[0].equals(map) || 
                map.startsWith(neid.split("\\:")[0] + "_"))) {
            return true;
        }
        return false;
    }
    
    /**
     * Builds a node or portal symbol from loose fields, mapping type "NE" to "NODE", applies it to
     * the open map and refreshes its ONU count.
     */
    public void createOrUpdateNode(String id, String map, String neid, String label, String menu, String type, int x, 
            int y, int width, int height, String image, String tooltip, String to) {
    	MapSymbol symbol = new MapSymbol();
        symbol.setId(id);
        symbol.setMap(map);
        if (neid != null) {
            symbol.setNeid(neid);
        }
        symbol.setLabel(label == null ? "" : label);
        if (menu != null) {
            symbol.setMenu(menu);
        }
        if ("NE".equals(type)) {
        	symbol.setType("NODE");
        } else {
        	symbol.setType(type);
        }
        symbol.setX(x);
        symbol.setY(y);
        symbol.setWidth(width);
        symbol.setHeight(height);
        if (image != null) {
            symbol.setIcon(image);
        }
        if (tooltip != null) {
            symbol.setTooltip(tooltip);
        }
        if (to != null) {
            symbol.setTo(to);
        }
        createOrUpdate(symbol);
        getOrUpdateQtdOnusComponent(map);
    }

    /**
     * The map is looked up as "CategoryMap" plus the number, so 4 means "CategoryMap4"; the image
     * is loaded and cached even when that map is not open.
     */
    public void updateMapImage(final int map, final String image) throws IOException {
    	final BufferedImage buffImg = getBufferedImageFromJarOrFile(image);
    	final ParksMap parksMap = getParksMap(String.valueOf("CategoryMap" + map));
    	if (parksMap != null) {
	    	parksMap.setBackgroundImage(buffImg);
	    	parksMap.repaint();
    	}
    }
    
    /**
     * Must be called before map windows can take focus, since the focus listeners call the
     * observer directly.
     */
    public void setObserver(Observer observer) {
		this.observer = observer;
	}

}
