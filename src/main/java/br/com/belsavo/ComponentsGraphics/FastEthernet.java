/*
 * Draws a small port indicator as four stacked rows and recolors it from interface status. The top
 * row holds two LED panes with a plain pane between them, and the other three rows are empty black
 * panels. update reads interface status, protocol status and speed as strings, then calls
 * setStatusProtocol to paint the middle pane and every row through setColor. It also calls
 * setStatusLed1 and setStatusLed2, which paint each LED from its own color array. initComponents
 * must run before any setter, since the setters use the panes it creates.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDesktopPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class FastEthernet extends AbstractModelView
{

  private static final long serialVersionUID = 9166658504511754833L;
  private boolean statusLed1, statusLed2;
  private int statusProtocol;
  private boolean sfpPresent = false;
  /**
   * Indexed by valeuInterface, so slot 1 (yellow) shows an active LED and slot 2 (gray) an
   * inactive one.
   */
  private Color[] colorsLed1 =
  {
    Color.PINK, Color.YELLOW, Color.GRAY
  };
  /**
   * Same indexing as colorsLed1, with green for an active LED.
   */
  private Color[] colorsLed2 =
  {
    Color.PINK, Color.GREEN, Color.GRAY
  };
  private JDesktopPane led1;
  private JDesktopPane led2;
  private JDesktopPane p2;
  private Panel pn1;
  private Panel pn2;
  private Panel pn3;
  private Panel pn4;

  /**
   * Maps true to 1 and false to 2, the LED color index for on and off.
   */
  public int valeuInterface(boolean b)
  {
    if (b)
    {
      return 1;
    }
    else
    {
      return 2;
    }
  }

  public void setStatusLed1(boolean statusLed1)
  {
    this.statusLed1 = statusLed1;
    // The flag and the color change together, so getStatusLed1 reports what the LED shows.
    led1.setBackground(colorsLed1[valeuInterface(statusLed1)]);
  }

  public void setStatusLed2(boolean statusLed2)
  {
    this.statusLed2 = statusLed2;
    led2.setBackground(colorsLed2[valeuInterface(statusLed2)]);
  }

  /**
   * Status 0 paints black, 1 green, and 2 yellow or red depending on sfpPresent; any other value
   * leaves the colors as they are.
   */
  public void setStatusProtocol(int status, boolean sfpPresent)
  {
    if (status == 0)
    {
      setColor(Color.BLACK);
    }
    else if (status == 1)
    {
      setColor(Color.GREEN);
    }
    else if (status == 2)
    {
      if (sfpPresent)
      {// up mas o sfp nao esta funcionando
        setColor(Color.YELLOW);
      }
      else
      {
        setColor(Color.RED);
      }
    }
  }

  public boolean getStatusLed1()
  {
    return this.statusLed1;
  }

  public boolean getStatusLed2()
  {
    return this.statusLed2;
  }

  public int getStatusProtocol()
  {
    return this.statusProtocol;
  }

  /**
   * Paints the middle pane and the background of every row, including the LED row behind the two
   * LEDs.
   */
  public void setColor(Color cor)
  {
    p2.setBackground(cor);
    pn1.setBackground(cor);
    pn2.setBackground(cor);
    pn3.setBackground(cor);
    pn4.setBackground(cor);
  }

  public FastEthernet()
  {
    initComponents();

  }

  private void initComponents()
  {

    pn1 = new Panel();
    led1 = new JDesktopPane();
    p2 = new JDesktopPane();
    led2 = new JDesktopPane();
    pn2 = new Panel();
    pn3 = new Panel();
    pn4 = new Panel();

    // A gray background and a 5-pixel gray matte border frame the four rows.
    setBackground(new Color(204, 204, 204));
    setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, new Color(204, 204, 204)));
    // With zero columns, GridLayout derives one column from the four added rows and gives each row
    // an equal share of the height.
    setLayout(new GridLayout(4, 0));

    pn1.setBackground(new Color(204, 204, 204));

    // One row with derived columns places led1, p2 and led2 side by side in equal cells, in the
    // order they are added.
    pn1.setLayout(new GridLayout(1, 0));

    led1.setBackground(new Color(102, 102, 102));
    led1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
    pn1.add(led1);

    p2.setBackground(new Color(0, 0, 0));
    pn1.add(p2);

    led2.setBackground(new Color(102, 102, 102));
    led2.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
    pn1.add(led2);

    add(pn1);

    pn2.setBackground(new Color(0, 0, 0));

    GroupLayout pn2Layout = new GroupLayout(pn2);
    pn2.setLayout(pn2Layout);
    // The gap gives the empty panel a preferred size of 65 by 12 pixels while letting it stretch
    // to fill its grid cell.
    pn2Layout.setHorizontalGroup(
            pn2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 65,
            Short.MAX_VALUE));
    pn2Layout.setVerticalGroup(
            pn2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 12,
            Short.MAX_VALUE));

    add(pn2);

    pn3.setBackground(new Color(0, 0, 0));

    GroupLayout pn3Layout = new GroupLayout(pn3);
    pn3.setLayout(pn3Layout);
    pn3Layout.setHorizontalGroup(
            pn3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 65,
            Short.MAX_VALUE));
    pn3Layout.setVerticalGroup(
            pn3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 12,
            Short.MAX_VALUE));

    add(pn3);

    pn4.setBackground(new Color(0, 0, 0));

    GroupLayout pn4Layout = new GroupLayout(pn4);
    pn4.setLayout(pn4Layout);
    pn4Layout.setHorizontalGroup(
            pn4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 65,
            Short.MAX_VALUE));
    pn4Layout.setVerticalGroup(
            pn4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 12,
            Short.MAX_VALUE));

    add(pn4);
  }

  @Override
  public void update(Object values) throws ViewException
  {
    // Expects a list of at least three strings: interface status, protocol status and speed. A
    // shorter list throws IndexOutOfBoundsException, and a non-list throws ClassCastException.
    List<String> val = (List<String>) values;

    String statusIface = val.get(0);
    String statusProto = val.get(1);
    String speed = val.get(2);

    // Any string containing "1" counts as up, so "1" and "10" pass while "2" does not; a null
    // entry throws NullPointerException.
    if (statusIface.equals("1") || statusIface.contains("1"))
    {
      if (statusProto.equals("1") || statusProto.contains("1"))
      {
        setStatusProtocol(1, sfpPresent);
        setStatusLed1(true);
        // Only these four exact strings light led2. For example, ["1", "1", "1000"] gives green
        // rows, a yellow led1 and a green led2, while a speed of "10" leaves led2 gray.
        if (speed.equals("100") || speed.equals("1000") || speed.equals("100000000") || speed.equals("10000000"))
        {
          setStatusLed2(true);
        }
        else
        {
          setStatusLed2(false);
        }
      }
      else
      {
        // Interface up but protocol down: with sfpPresent at its initial false, the rows turn red
        // and both LEDs turn gray.
        setStatusProtocol(2, sfpPresent);
        setStatusLed1(false);
        setStatusLed2(false);
      }
    }
    else
    {
      // Interface down: the rows turn black and both LEDs turn gray.
      setStatusProtocol(0, sfpPresent);
      setStatusLed1(false);
      setStatusLed2(false);
    }
  }

  @Override
  public Object getValues() throws ViewException
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setButtonsOnUnikeyEvent(boolean enable)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
