/*
 * Builds JavaMail SMTP sessions from server parameters: host, port, username, password and an
 * encryption mode. The no-argument builder reads "mailEncriptografy" from the configuration and
 * hands the matching mode to the typed builder. That builder picks one of three property sets:
 * NONE, SSL or TLS. SSL and TLS sessions authenticate through an Authenticator that reads the
 * credentials when JavaMail asks for them. The plain session only sets a user name and turns no
 * authentication on.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

public class FactorySession {

    private ServerParametersService serverParametersService;

    public FactorySession(ServerParametersService serverParametersService) {
        this.serverParametersService = serverParametersService;
    }

    public Session builderSession(ServerParametersService.MailEncryptionValues encryption) {
        Session ret = null;
        // Constants are compared first, so a null mode does not throw; an unmatched mode returns
        // null to the caller.
        if (ServerParametersService.MailEncryptionValues.NONE.equals(encryption)) {
            ret = builderSessionDefault();
        } else if (ServerParametersService.MailEncryptionValues.SSL.equals(encryption)) {
            ret = builderSessionSSL();
        } else if (ServerParametersService.MailEncryptionValues.TLS.equals(encryption)) {
            ret = builderSessionTLS();
        }
        return ret;
    }

    public Session builderSession() {
       // valueOf needs the stored text to be exactly NONE, SSL or TLS; any other text throws
       // IllegalArgumentException, and a missing value throws NullPointerException.
       ServerParametersService.MailEncryptionValues mailEncryption = ServerParametersService.MailEncryptionValues.valueOf(serverParametersService.getConfiguration("mailEncriptografy"));
       return  builderSession(mailEncryption);
    }

    private Session builderSessionTLS() {
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", serverParametersService.getConfiguration("mailServer"));
        props.setProperty("mail.smtp.port", serverParametersService.getConfiguration("mailPort"));
        props.put("mail.smtp.auth", "true");
        // STARTTLS: the connection opens unencrypted on the configured port and is upgraded to TLS
        // before the login.
        props.put("mail.smtp.starttls.enable", "true");
        Session session = Session.getInstance(props,
                new javax.mail.Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        // The username and password are read from the configuration each time
                        // JavaMail requests authentication, so changed parameters take effect
                        // without building a new session.
                        return new PasswordAuthentication(serverParametersService.getConfiguration("mailUsername"), serverParametersService.getConfiguration("mailPassword"));
                    }
                });
        return session;
    }

    private Session builderSessionSSL() {
        Properties properties = new Properties();
        properties.setProperty("mail.smtp.host", serverParametersService.getConfiguration("mailServer"));
        properties.setProperty("mail.smtp.port", serverParametersService.getConfiguration("mailPort"));
        // Implicit SSL: the socket factory port and class make the connection encrypted from the
        // first byte on the configured port.
        properties.setProperty("mail.smtp.socketFactory.port", serverParametersService.getConfiguration("mailPort"));
        properties.put("mail.smtp.auth", "true");

        properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");

        Authenticator myAuthentication = new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(serverParametersService.getConfiguration("mailUsername"), serverParametersService.getConfiguration("mailPassword"));
            }
        };

        // Session.getInstance returns a new session on each call instead of a shared default one.
        return Session.getInstance(properties, myAuthentication);
    }

    private Session builderSessionDefault() {
        Properties properties = new Properties();
        properties.setProperty("mail.smtp.host", serverParametersService.getConfiguration("mailServer"));
        properties.setProperty("mail.smtp.port", serverParametersService.getConfiguration("mailPort"));
        // mail.smtp.user only supplies the default user name; without mail.smtp.auth and an
        // authenticator, no SMTP login is attempted.
        properties.setProperty("mail.smtp.user", serverParametersService.getConfiguration("mailUsername"));
        return Session.getInstance(properties);
    }
}
