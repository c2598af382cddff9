/*
 * Read-only Swing table model that keeps every ACL entry given to it and shows only the entries
 * sharing one name, one row each. setL stores the full list and selects the first entry's name;
 * show then filters that list into the visible rows and notifies listeners. getValueAt turns each
 * visible entry into four text cells: index, protocol, permit or deny, and a description built
 * from its addresses, ports, DSCP, ToS and TCP fields.
 */
package br.com.belsavo.client.acl.view;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.acl.vo.ACL;
import br.com.belsavo.service.acl.vo.BiMapValues;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class TableModelACL extends DefaultTableModel {

  private static final long serialVersionUID = 7371884494898906063L;

  /**
   * Rows currently displayed; show clears and refills this same list instead of replacing it.
   */
  private List<ACL> visibleAcls = new ArrayList<ACL>();
  /**
   * Full list from the last setL call, held by reference and filtered by show.
   */
  private List<ACL> cache = new ArrayList<ACL>();
  /**
   * Fixed header labels; the column count comes from this array's length.
   */
  private String columns[] = new String[] {"Index", "Protocol", "Type", "Description"};

  public TableModelACL() {
    super();
  }

  /**
   * An empty list calls show(null), and since no name equals null the table becomes empty.
   */
  public void setL(final List<ACL> acls) {
    cache = acls;
    show(cache.size() > 0 ? cache.get(0).getName() : null);
    fireTableDataChanged();
  }

  /**
   * Exact, case-sensitive name match; every matching entry is kept in cache order.
   */
  public void show(final String aclName) {
    visibleAcls.clear();

    for (ACL acl : cache) {
      if (acl.getName().equals(aclName)) {
        visibleAcls.add(acl);
      }
    }

    fireTableDataChanged();
  }

  /**
   * Returns the live visible list, so a later show call changes what the caller holds.
   */
  public List<ACL> getL() {
    return visibleAcls;
  }

  @Override
  public int getColumnCount() {
    return columns.length;
  }

  @Override
  public String getColumnName(int column) {
    return columns[column];
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }

  @Override
  public int getRowCount() {
    // Field initializers run only after the superclass constructor returns, so an override reached
    // from it would see null here; 0 rows is returned then.
    if (visibleAcls != null) {
      return visibleAcls.size();
    }

    return 0;
  }

  @Override
  public Object getValueAt(int row, int column) {

    if (column == 0) {
      return visibleAcls.get(row).getIndex();

    } else if (column == 1) {

      // A source or destination MAC takes precedence over the protocol number, so MAC entries
      // always read "MAC".
      if (visibleAcls.get(row).getMac() != null && !visibleAcls.get(row).getMac().isEmpty()) {
        return "MAC";
      }

      if (visibleAcls.get(row).getMacDestination() != null
          && !visibleAcls.get(row).getMacDestination().isEmpty()) {
        return "MAC";
      }

      // Known IP protocol numbers get names; any other number, such as 47, is returned as the
      // number itself.
      switch (visibleAcls.get(row).getProtocol()) {
        case 1:
          return "ICMP";
        case 2:
          return "IGMP";
        case 4:
          return "IP";
        case 6:
          return "TCP";
        case 17:
          return "UDP";
        case 50:
          return "ESP";
        default:
          return visibleAcls.get(row).getProtocol();
      }

    } else if (column == 2) {

      // Type 1 is shown as Permit and 2 as Deny; any other value is Unknown.
      if (visibleAcls.get(row).getType() == 1) {
        return "Permit";
      } else if (visibleAcls.get(row).getType() == 2) {
        return "Deny";
      } else {
        return "Unknown";
      }

    } else if (column == 3) {

      StringBuilder descr = new StringBuilder();

      // MAC entries get a one-line description, and IP, port and flag fields are skipped.
      if (visibleAcls.get(row).getMac() != null && !visibleAcls.get(row).getMac().isEmpty()) {
        return "MAC Address " + visibleAcls.get(row).getMac();
      }

      if (visibleAcls.get(row).getMacDestination() != null
          && !visibleAcls.get(row).getMacDestination().isEmpty()) {
        return I18N.getInstance().getMessage("acl.macdestination") + " "
            + visibleAcls.get(row).getMacDestination();
      }

      int protocol = visibleAcls.get(row).getProtocol();

      String srcIp =
          "0.0.0.0".equals(visibleAcls.get(row).getSourceIP()) ? "ANY" : visibleAcls.get(row)
              .getSourceIP();

      descr.append("Source IP ").append(srcIp).append(" ");

      if (!"0.0.0.0".equals(visibleAcls.get(row).getSourceWildcard())) {
        descr.append(" Wildcard ").append(visibleAcls.get(row).getSourceWildcard()).append(" ");
      }

      String destIp =
          "0.0.0.0".equals(visibleAcls.get(row).getDestinationIP()) ? "ANY" : visibleAcls.get(row)
              .getDestinationIP();

      descr.append("Destination IP ").append(destIp).append(" ");

      if (!"0.0.0.0".equals(visibleAcls.get(row).getDestinationWildcard())) {
        descr.append(" Wildcard ").append(visibleAcls.get(row).getDestinationWildcard())
            .append(" ");
      }

      descr.append("\n");

      // Ports only apply to TCP (6) and UDP (17); an operation of -1 means no port condition.
      if (protocol == 6 || protocol == 17) {

        if (visibleAcls.get(row).getSourcePortOperation() != -1) {
          descr.append("Source Port ");
          descr.append(getNameOperation(visibleAcls.get(row).getSourcePortOperation()))
              .append(" ");
          descr.append(visibleAcls.get(row).getSourcePort()).append(" ");

          // Operation 4 is a range and adds the second port, e.g. op 4, ports 1000 and 2000 give
          // "Source Port Range 1000 2000".
          if (visibleAcls.get(row).getSourcePortOperation() == 4) {
            descr.append(visibleAcls.get(row).getSourcePort2()).append(" ");
          }
        }

        if (visibleAcls.get(row).getDestinationPortOperation() != -1) {
          descr.append("Destination Port ");
          descr.append(getNameOperation(visibleAcls.get(row).getDestinationPortOperation()))
              .append(" ");
          descr.append(visibleAcls.get(row).getDestinationPort()).append(" ");

          if (visibleAcls.get(row).getDestinationPortOperation() == 4) {
            descr.append(visibleAcls.get(row).getDestinationPort2()).append(" ");
          }
        }

        descr.append("\n");
      }

      int dscp = visibleAcls.get(row).getDscp();
      int tos = visibleAcls.get(row).getTos();

      // -1 marks an unset DSCP or ToS; a ToS outside 1 to 5 still prints "ToS " with no label.
      if (dscp != -1) {
        descr.append("DSCP ").append(getDSCP(dscp)).append("\n");
      }

      if (tos != -1) {
        descr.append("ToS ");

        if (tos == 1) {
          descr.append("minimize delay");
        } else if (tos == 2) {
          descr.append("maximize throughput");
        } else if (tos == 3) {
          descr.append("maximize reliability");
        } else if (tos == 4) {
          descr.append("minimize cost");
        } else if (tos == 5) {
          descr.append("normal service");
        }

        descr.append("\n");
      }

      if (protocol == 6) {

        int tcpConn = visibleAcls.get(row).getTcpConnection();

        // Only values 0 to 3 are labelled; other values add nothing.
        if (tcpConn >= 0 && tcpConn <= 3) {
          descr.append("TCP Connection: ");
        }

        if (tcpConn == 0) {
          descr.append("None   ");
        } else if (tcpConn == 1) {
          descr.append("New   ");
        } else if (tcpConn == 2) {
          descr.append("Established   ");
        } else if (tcpConn == 3) {
          descr.append("Released   ");
        }

        if (visibleAcls.get(row).getTcpFlag() > 0 && visibleAcls.get(row).getTcpFlag() > 0) {
          descr.append("TCP Flags: ");

          // 12-bit value: for each flag, one bit selects it and the next bit gives its state
          String flags = Integer.toString(visibleAcls.get(row).getTcpFlag(), 2);

          // Values wider than 12 bits keep only the low 12; shorter ones are zero-padded on the
          // left. For example, 3 becomes "000000000011", so only URG is selected and shown as
          // URG-SET.
          if (flags.length() > 12) {
            flags = flags.substring(flags.length() - 12, flags.length());
          } else if (flags.length() < 12) {
            StringBuilder sb = new StringBuilder(flags);
            while (sb.length() < 12) {
              sb.insert(0, "0");
            }

            flags = sb.toString();
          }

          if (flags.charAt(0) == '1') {
            descr.append("ACK-");
            descr.append(flags.charAt(1) == '1' ? "SET" : "UNSET");
            descr.append("   ");
          }

          if (flags.charAt(2) == '1') {
            descr.append("FIN-");
            descr.append(flags.charAt(3) == '1' ? "SET" : "UNSET");
            descr.append("   ");
          }

          if (flags.charAt(4) == '1') {
            descr.append("PSH-");
            descr.append(flags.charAt(5) == '1' ? "SET" : "UNSET");
            descr.append("   ");
          }

          if (flags.charAt(6) == '1') {
            descr.append("RST-");
            descr.append(flags.charAt(7) == '1' ? "SET" : "UNSET");
            descr.append("   ");
          }

          if (flags.charAt(8) == '1') {
            descr.append("SYN-");
            descr.append(flags.charAt(9) == '1' ? "SET" : "UNSET");
            descr.append("   ");
          }

          if (flags.charAt(10) == '1') {
            descr.append("URG-");
            descr.append(flags.charAt(11) == '1' ? "SET" : "UNSET");
            descr.append("   ");
          }
        }

      }

      // The trim removes the trailing newline and spaces left by the last appended section.
      return descr.toString().trim();
    }

    return "";
  }

  /**
   * Looks for the DSCP value in ACL's value-to-name pairs and returns the first name found, or the
   * plain number when none matches.
   */
  private String getDSCP(int dscp) {
    for (BiMapValues b : ACL.getDSCPValues()) {
      if (b.getValue() == dscp) {
        return b.getName();
      }
    }

    return Integer.toString(dscp);
  }

  @Override
  public Class<?> getColumnClass(int column) {
    // Every column reports String, so cells are drawn as text.
    return String.class;
  }

  /**
   * Maps port operation codes 1 to 4 to labels; any other code, including one not expected here,
   * reads "Unknown".
   */
  private String getNameOperation(int op) {
    if (op == 1) {
      return "Equals To";
    } else if (op == 2) {
      return "Greater Than";
    } else if (op == 3) {
      return "Less Than";
    } else if (op == 4) {
      return "Range";
    }

    return "Unknown";
  }

}
