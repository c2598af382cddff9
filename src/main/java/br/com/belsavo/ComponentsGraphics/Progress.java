/*
 * Modal wait dialog holding a single progress bar, built to be shown from a Runnable: run turns on
 * indeterminate mode when configured and then shows the dialog. setProgress animates the bar from
 * its current value to a target over transitionTime milliseconds in 20 ms sleep steps, blocking
 * its calling thread for that time. Closing goes through dispose, which is queued on the event
 * thread when called from any other thread.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class Progress extends JDialog implements Runnable {

	private static final long serialVersionUID = 3037489922817551870L;

	/**
	 * Read only by run; the three-argument constructor sets it after the bar has been built.
	 */
	private boolean indeterminate = true;

	/**
	 * Animation length in milliseconds for setProgress; the default 0 skips the loop and jumps
	 * straight to the target.
	 */
	private double transitionTime;

	private JProgressBar barra;


	public Progress(Frame parent, boolean modal, boolean indeterminate) {
		this(parent, modal);
		this.indeterminate = indeterminate;
	}

	public Progress(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setResizable(false);
		setLocationRelativeTo(null);
		setTitle(I18N.getInstance().getMessage("wait") + "...");
	}

	public Progress(JDialog parent) {
		super(parent, true);
		initComponents();
		setResizable(false);
		setLocationRelativeTo(null);
		setTitle(I18N.getInstance().getMessage("wait") + "...");
	}

	/**
	 * Closes the dialog on the event thread, queued behind the show that was queued before it, so
	 * it also closes when the work ends before the dialog appeared.
	 */
	public void disposeLater() {
		SwingUtilities.invokeLater(this::dispose);
	}

	/**
	 * Off the event thread, the dispose is queued as disposeLater does, so a worker that ends before
	 * the queued show ran does not leave the modal dialog open.
	 */
	@Override
	public void dispose() {
		if (SwingUtilities.isEventDispatchThread()) {
			super.dispose();
		} else {
			SwingUtilities.invokeLater(super::dispose);
		}
	}

	/**
	 * Since the dialog is modal, setVisible blocks the thread running this until the dialog is
	 * disposed.
	 */
	@Override
	public void run() {
		if (this.indeterminate) {
			this.barra.setIndeterminate(true);
		}
		this.setVisible(true);
	}

	/**
	 * Negative values are taken as complete, 100. With transitionTime 500 moving from 20 to 60,
	 * after 250 ms the bar shows 20 + 40 * 0.5 = 40%. An interrupt ends the animation early; the
	 * final value and text are set either way. Percent text is painted only from the end of the
	 * first call, where setStringPainted is first set.
	 */
	public void setProgress(int newValue) {
		int current = this.barra.getValue();

		if (newValue < 0) {
			newValue = 100;
		}

		long start = System.currentTimeMillis();
		double elapsedTime = System.currentTimeMillis() - start;
		while (elapsedTime < this.transitionTime) {
			int move = (int) ((newValue - current) * (elapsedTime / this.transitionTime));
			this.barra.setValue(current + move);
			this.barra.setString((current + move) + "%");
			elapsedTime = System.currentTimeMillis() - start;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}

		this.barra.setValue(newValue);
		this.barra.setStringPainted(true);
		this.barra.setString(Integer.toString(newValue) + "%");

	}

	private void initComponents() {
		
		this.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		this.barra = new JProgressBar();
		
		// DISPOSE_ON_CLOSE is set only when TYPE equals 1; otherwise the JDialog default close
		// operation, hiding, applies.
		if(ParksAbstractComponentConstants.TYPE==1){
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		}

		GroupLayout layout = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(35, 35, 35).addComponent(this.barra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(39, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(this.barra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		pack();
	}

	/**
	 * @return the transitionTime
	 */
	public double getTransitionTime() {
		return this.transitionTime;
	}

	/**
	 * @param transitionTime
	 *            the transitionTime to set
	 */
	public void setTransitionTime(double transitionTime) {
		this.transitionTime = transitionTime;
	}
}
