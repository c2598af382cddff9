package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.FileSystemServerView;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.client.FileSystemServerService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class JFileChooserServer extends JFileChooser {

    private static final long serialVersionUID = -3812977070772363506L;
    private boolean isAddButtomUploadFileServer;
    private String pathSaveFile;
    private FileSystemView fileSystemview;
    private JFileChooser JFileChooserLocal;

    public JFileChooserServer() {
        this(getFileSystemServerViewDefault(), "");
    }

    public JFileChooserServer(FileSystemView fileSystemview) {
        this(fileSystemview, "");
    }

    public JFileChooserServer(FileSystemView fileSystemview, String pathSaveFile) {
        super(fileSystemview);
        this.fileSystemview = fileSystemview;
        this.pathSaveFile = pathSaveFile;
        updateUI();
    }

    public void updateUI() {
        readOnlyFileChooser(true);
        super.updateUI();
        if (fileSystemview != null) {
            isAddButtomUploadFileServer = false;
            setDialogTitle(new StringBuilder().append(I18N.getInstance().getMessage("generic.open")).append(" ").append(SecurityAdmin.getHost()).append(" ").append("(").append(I18N.getInstance().getMessage("generic.server")).append(")").toString());
            setFileView(new ImageFileView(fileSystemview));
            setAccessory(new ImagePreview(this));
            setFileFilter(new ImageFilter());

            disableComponentsNavegation(this);

            if (isValidPathSaveFile(pathSaveFile)) {

                findPositionToButtomUplodFileServer(this);
            }
            readOnlyFileChooser(false);
        }
    }

    private boolean isValidPathSaveFile(String path) {
        boolean ret = false;
        if ((path != null) && (!path.equals(""))) {
            ret = true;
        }
        return ret;
    }

    private void readOnlyFileChooser(boolean value) {
        UIManager.put("FileChooser.readOnly", value);
    }

    private static FileSystemServerView getFileSystemServerViewDefault() {
        ServiceFactory sf = RMIServiceFactory.getInstance();
        FileSystemServerService service = sf.getObject(FileSystemServerService.class);
        return new FileSystemServerView(service, new File(""));
    }

    @Override
    protected boolean processKeyBinding(KeyStroke keySt, KeyEvent keyEv, int condition, boolean pressed) {
        boolean ret;
        if ('\u0008' == keyEv.getKeyChar()) {
            ret = false;
        } else {
            ret = super.processKeyBinding(keySt, keyEv, condition, pressed);
        }
        return ret;
    }

    private static void disableComponentsNavegation(Container jfileChooseServer) {
        int len = jfileChooseServer.getComponentCount();
        for (int i = 0; i < len; i++) {
            Component comp = jfileChooseServer.getComponent(i);
            if (comp instanceof JButton) {
                JButton button = (JButton) comp;
                if (((JButton) comp).getIcon() != null) {
                    button.setEnabled(false);
                    button.setVisible(false);
                }
            } else if (comp instanceof JComboBox) {
                comp.setEnabled(false);
            } else if (comp instanceof JTextField) {
                comp.setEnabled(false);
            } else if (comp instanceof Container) {
                disableComponentsNavegation((Container) comp);
            }
        }
    }

    /**
     * @param jFileChooserLocal
     *            the jFileChooserLocal to set
     */
    public void setJFileChooserLocal(JFileChooser jFileChooserLocal) {
        JFileChooserLocal = jFileChooserLocal;
    }

    /**
     * get UNIX or Windows file
     */
    public JFileChooser getJFileChooserLocal() {
        JFileChooser ret = null;

        if (JFileChooserLocal == null) {
            ret = builderJFileChooserLocal();
        } else {
            ret = JFileChooserLocal;
        }
        return ret;
    }

    private JFileChooser builderJFileChooserLocal() {
        JFileChooser fc = new JFileChooser(FileSystemView.getFileSystemView());
        fc.setDialogTitle(new StringBuilder().append(I18N.getInstance().getMessage("generic.open")).append(" ").append("(").append("Local").append(")").toString());
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileView(new ImageFileView(FileSystemView.getFileSystemView()));
        fc.setFileFilter(new ImageFilter());
        fc.setAccessory(new ImagePreview(fc));
        return fc;
    }

    private class UploadFileServer implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JFileChooser fc = getJFileChooserLocal();
            int returnVal = fc.showOpenDialog(JFileChooserServer.this);
            try {
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    InterfaceUtils.sendToServer(file, pathSaveFile + file.getName());
                    setFileSystemView(getFileSystemServerViewDefault());
                    updateUI();
                }
            } catch (Throwable t) {
				JOptionPaneParks.showMessageError(t.getMessage(), t);
            }
        }

    }

    private void addButtomUplodFileServerOnJFileChooser(Container jfileChooseServer) {
        if (!isAddButtomUploadFileServer) {
            JButton button = new JButton(I18N.getInstance().getMessage("upload.file"));
            button.setToolTipText(I18N.getInstance().getMessage("upload.file.server"));
            button.addActionListener(new UploadFileServer());
            int positionGoodToButton = 4;
            jfileChooseServer.add(button, jfileChooseServer.getInsets(), positionGoodToButton);
            isAddButtomUploadFileServer = true;
        }
    }

    private void findPositionToButtomUplodFileServer(Container jfileChooseServer) {
        int len = jfileChooseServer.getComponentCount();
        for (int i = 0; i < len; i++) {
            Component comp = jfileChooseServer.getComponent(i);
            if (comp instanceof JButton) {
                addButtomUplodFileServerOnJFileChooser(jfileChooseServer);
            } else if (comp instanceof Container) {
                findPositionToButtomUplodFileServer((Container) comp);
            }
        }
    }

    class ImageFileView extends FileView {

        private final transient FileSystemView fileSystemView;

        public ImageFileView(FileSystemView fileSystemview) {
            this.fileSystemView = fileSystemview;
        }

        public Icon getIcon(File file) {
            return fileSystemView.getSystemIcon(file);
        }
    }

    public class ImageFilter extends FileFilter {

        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = InterfaceUtils.getExtension(f);
            if ((extension != null)) {
                return (extension.equals("tiff") || extension.equals("tif") || extension.equals("gif") || extension.equals("jpeg") || extension.equals("jpg") || extension.equals("png"));
            }
            return false;
        }

        public String getDescription() {
            return "Images (.gif, .jpg, .jpeg, .png, .tiff, .tif)";
        }
    }

    class ImagePreview extends JComponent implements PropertyChangeListener {

        private static final long serialVersionUID = 3234764344027190461L;
        private static final int WIDTH = 150;
        private static final int HEIGHT = 100;
        private transient ImageIcon icon;

        public ImagePreview(JFileChooser fc) {
            fc.addPropertyChangeListener(this);
            setPreferredSize(new Dimension(ImagePreview.WIDTH, ImagePreview.HEIGHT));
        }

        @Override
        protected void paintComponent(Graphics grafics) {
            if (icon != null) {
                Graphics2D g2d = (Graphics2D) grafics;
                Rectangle bounds = new Rectangle(0, 0, icon.getIconWidth(), icon.getIconHeight());
                grafics.setColor(Color.white);
                g2d.fill(bounds);
                icon.paintIcon(this, grafics, 0, 0);
            }
        }

        public void propertyChange(PropertyChangeEvent event) {
            String propName = event.getPropertyName();
            if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(propName)) {
                repaint();
            } else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(propName)) {
                File file = (File) event.getNewValue();
                if (file == null) {
                    repaint();
                } else {
                    icon = new ImageIcon(file.getPath());
                    if (icon.getIconWidth() == -1) {
                        icon.getImage().flush();
                        icon = new ImageIcon(file.getPath());
                    }
                    if (icon.getIconWidth() > ImagePreview.WIDTH) {
                        icon = new ImageIcon(icon.getImage().getScaledInstance(ImagePreview.WIDTH, -1, Image.SCALE_DEFAULT));
                    }
                    repaint();
                }
            }
        }
    }
}
