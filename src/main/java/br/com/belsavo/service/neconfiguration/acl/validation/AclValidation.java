/*
 * Checks an ACL entry against business rules and stops at the first rule it breaks, throwing a
 * BusinessRulesException with a localized I18N message, often with a localized field label filled
 * in. validate runs the rules in a fixed order: name, protocol and MAC addresses, IP addresses and
 * wildcards, ports and port ranges, type, ToS and DSCP, port operations, TCP connection state and
 * TCP flag. The private helpers isZeroIP and isValidFlagTCP supply the all-zero address check and
 * the flag bit-pair check.
 */
package br.com.belsavo.service.neconfiguration.acl.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.acl.vo.ACL;
import br.com.belsavo.service.acl.vo.ACL.PortOperation;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AclValidation implements ValidatorBusinessRulesService {

  /**
   * Expects the ACL as the first argument. Any failure, including a cast error, a missing argument
   * or a null ACL, reaches the caller as a BusinessRulesException carrying the original message.
   */
  @Override
  public void validate(Object... obj) throws BusinessRulesException {

    try {
      ACL acl = (ACL) obj[0];

      // Length is measured after trimming, so a 110-character name with surrounding spaces still
      // passes.
      if (acl.getName() == null || acl.getName().trim().isEmpty() || acl.getName().trim().length() > 110) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.name"));
      }

      // When neither MAC is given, the entry must rely on the protocol, which must be 1..255 and
      // not 41. A protocol of 0 with both MACs null therefore fails here, before the MAC rule
      // below.
      if (acl.getMac() == null && acl.getMacDestination() == null
          && (acl.getProtocol() <= 0 || acl.getProtocol() > 255 || acl.getProtocol() == 41)) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.protocol"));
      }

      // With no protocol (0 or below), at least one MAC must be non-blank and valid after
      // trimming; either is enough, e.g. a valid source MAC with a null destination MAC passes.
      if (acl.getProtocol() <= 0 && (acl.getMac() == null || acl.getMac().trim().isEmpty()
          || !InterfaceUtils.isValidMacAddress(acl.getMac().trim()))
          && (acl.getMacDestination() == null || acl.getMacDestination().trim().isEmpty()
              || !InterfaceUtils.isValidMacAddress(acl.getMacDestination().trim()))) {
        throw new BusinessRulesException(
            I18N.getInstance().getMessage("acl.error.generic", new Object[]{I18N.getInstance().getMessage("acl.macadress")}));
      }

      // Null means the address is unused and skips the check; otherwise it must be valid per
      // InterfaceUtils and not all zeros.
      if (acl.getSourceIP() != null && (!InterfaceUtils.isValidIP(acl.getSourceIP()) || isZeroIP(acl.getSourceIP()))) {
        throw new BusinessRulesException(
            I18N.getInstance().getMessage("acl.error.generic", new Object[]{I18N.getInstance().getMessage("acl.sourceip")}));
      }

      if (acl.getDestinationIP() != null
          && (!InterfaceUtils.isValidIP(acl.getDestinationIP()) || isZeroIP(acl.getDestinationIP()))) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.generic",
            new Object[]{I18N.getInstance().getMessage("acl.destinationip")}));
      }

      if (acl.getSourceWildcard() != null
          && (!InterfaceUtils.isValidIP(acl.getSourceWildcard()) || isZeroIP(acl.getSourceWildcard()))) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.generic",
            new Object[]{I18N.getInstance().getMessage("acl.sourcewildcard")}));
      }

      if (acl.getDestinationWildcard() != null
          && (!InterfaceUtils.isValidIP(acl.getDestinationWildcard()) || isZeroIP(acl.getDestinationWildcard()))) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.generic",
            new Object[]{I18N.getInstance().getMessage("acl.destinationwildcard")}));
      }

      // Any positive port operation needs the first port in 1..65535; for RANGE the message names
      // it as the first port of the range, otherwise as the single port.
      if (acl.getSourcePortOperation() > 0 && (acl.getSourcePort() < 1 || acl.getSourcePort() > 65535)) {
        if (acl.getSourcePortOperation() == PortOperation.RANGE.getValue()) {
          throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.invalidrange",
              new Object[]{I18N.getInstance().getMessage("acl.sourceport1"), "1", "65535"}));
        } else {
          throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.invalidrange",
              new Object[]{I18N.getInstance().getMessage("acl.sourceport"), "1", "65535"}));
        }
      }

      if (acl.getDestinationPortOperation() > 0
          && (acl.getDestinationPort() < 1 || acl.getDestinationPort() > 65535)) {
        if (acl.getDestinationPortOperation() == PortOperation.RANGE.getValue()) {
          throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.invalidrange",
              new Object[]{I18N.getInstance().getMessage("acl.destinationport1"), "1", "65535"}));
        } else {
          throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.invalidrange",
              new Object[]{I18N.getInstance().getMessage("acl.destinationport"), "1", "65535"}));
        }
      }

      // RANGE also needs the second port within 1..65535.
      if (acl.getSourcePortOperation() == PortOperation.RANGE.getValue()
          && (acl.getSourcePort2() < 1 || acl.getSourcePort2() > 65535)) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.invalidrange",
            new Object[]{I18N.getInstance().getMessage("acl.sourceport2"), "1", "65535"}));
      }

      if (acl.getDestinationPortOperation() == PortOperation.RANGE.getValue()
          && (acl.getDestinationPort2() < 1 || acl.getDestinationPort2() > 65535)) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.invalidrange",
            new Object[]{I18N.getInstance().getMessage("acl.destinationport2"), "1", "65535"}));
      }

      // A range must be strictly increasing: 80 to 80 is rejected just like 90 to 80.
      if (acl.getSourcePortOperation() == PortOperation.RANGE.getValue()
          && acl.getSourcePort() >= acl.getSourcePort2()) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.mustnotbehigher",
            new Object[]{I18N.getInstance().getMessage("acl.sourceport1"), I18N.getInstance().getMessage("acl.sourceport2")}));
      }

      if (acl.getDestinationPortOperation() == PortOperation.RANGE.getValue()
          && acl.getDestinationPort() >= acl.getDestinationPort2()) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.mustnotbehigher",
            new Object[]{I18N.getInstance().getMessage("acl.destinationport1"), I18N.getInstance().getMessage("acl.destinationport2")}));
      }

      // By operator precedence this reads (type != 0 && type < 1) || type > 2, so only 0, 1 and 2
      // pass.
      if (acl.getType() != 0 && acl.getType() < 1 || acl.getType() > 2) {
        throw new BusinessRulesException(
            I18N.getInstance().getMessage("acl.error.generic", new Object[]{I18N.getInstance().getMessage("acl.type")}));
      }

      // -1 marks ToS or DSCP as unset; at most one of them may be set.
      if (acl.getDscp() != -1 && acl.getTos() != -1) {
        throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.invalidtosanddscp"));
      }

      // Parsed as (tos != -1 && tos <= 0) || tos >= 6, which accepts -1 and 1..5; 0 and 6 both
      // fail.
      if (acl.getTos() != -1 && acl.getTos() <= 0 || acl.getTos() >= 6) {
        throw new BusinessRulesException(
            I18N.getInstance().getMessage("acl.error.generic", new Object[]{I18N.getInstance().getMessage("acl.tos")}));
      }

      // Same precedence pattern: accepts -1 and 0..63.
      if (acl.getDscp() != -1 && acl.getDscp() < 0 || acl.getDscp() > 63) {
        throw new BusinessRulesException(
            I18N.getInstance().getMessage("acl.error.generic", new Object[]{I18N.getInstance().getMessage("acl.dscp")}));
      }

      // Operation codes are limited to -1 or 1..4 only for protocols 6 and 17; other protocols
      // skip this check.
      if (acl.getProtocol() == 6 || acl.getProtocol() == 17) {
        if (acl.getSourcePortOperation() != -1 && (acl.getSourcePortOperation() < 1 || acl.getSourcePortOperation() > 4)) {
          throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.generic",
              new Object[]{I18N.getInstance().getMessage("acl.sourceportoperation")}));
        }

        if (acl.getDestinationPortOperation() != -1
            && (acl.getDestinationPortOperation() < 1 || acl.getDestinationPortOperation() > 4)) {
          throw new BusinessRulesException(I18N.getInstance().getMessage("acl.error.generic",
              new Object[]{I18N.getInstance().getMessage("acl.destinationportoperation")}));
        }
      }

      if (acl.getTcpConnection() < 0 || acl.getTcpConnection() > 3) {
        throw new BusinessRulesException(
            I18N.getInstance().getMessage("acl.error.generic", new Object[]{I18N.getInstance().getMessage("acl.tcpconnection")}));
      }

      if (!isValidFlagTCP(acl.getTcpFlag())) {
        throw new BusinessRulesException(
            I18N.getInstance().getMessage("acl.error.generic", new Object[]{I18N.getInstance().getMessage("acl.tcpflag")}));
      }

    } catch (Exception e) {
      // This also catches the BusinessRulesExceptions thrown above and wraps them, keeping their
      // message as the new message.
      throw new BusinessRulesException(e.getMessage(), e);
    }

  }

  // The flag value is read as pairs of bits (at most six pairs); a pair "01" is not allowed.
  private boolean isValidFlagTCP(int tcpFlag) {
    int start = -2;
    int end = 0;

    if (tcpFlag == 0) {
      return true;
    }

    // Integer.toString adds no leading zeros, so a positive value starts with 1.
    String binary = Integer.toString(tcpFlag, 2);
    // More than 12 digits means more than six pairs.
    if (binary.length() > 12) {
      return false;
    }
    // Padding an odd-length value to whole pairs would make its first pair 01, e.g. 7 is 111,
    // padded 0111, so it is rejected.
    if (binary.length() % 2 != 0) {
      return false;
    }

    // start and end walk the pairs [0,2), [2,4) and so on from the left. For 9 (1001) the second
    // pair is 01, so it fails, while 11 (1011) gives 10 and 11 and passes.
    for (int i = 0; i < binary.length() / 2; i++) {
      start += 2;
      end += 2;
      if (binary.substring(start, end).equals("01")) {
        return false;
      }
    }
    return true;
  }

  private boolean isZeroIP(String sourceIP) {

    try {
      int i = Integer.parseInt(sourceIP.replaceAll("\\.", ""));
      if (i != 0) {
        return false;
      }
    } catch (NumberFormatException e) {
      return false;
    }
    return true;
  }

  /**
   * Accepts four dot-separated numbers from 0 to 255, each allowing extra leading zeros (e.g.
   * 000.0255.1.1). matches() requires the whole string to fit, not only a part of it.
   */
  public boolean isValidWildcard(String wildcard) {

    Pattern pattern = Pattern
        .compile("\\b0*(2(5[0-5]|[0-4]\\d)|1?\\d{1,2})(\\.0*(2(5[0-5]|[0-4]\\d)|1?\\d{1,2})){3}\\b");
    Matcher matcher = pattern.matcher(wildcard);
    return matcher.matches();
  }

}
