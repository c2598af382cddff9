/*
 * Represents one parsed template configuration: a named list of lines, each line a list of Command
 * tokens, plus optional device credentials and an error text. When an error is set, the
 * configuration counts as failed, so getConfiguration returns an error report and getCommands
 * returns an empty list. Otherwise both walk the lines in order. Callers fill the lines through
 * the live list returned by getLinesConfiguration, since the field has no setter.
 */
package br.com.belsavo.service.neconfiguration.templateconfigonu.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuration implements Serializable {
    
    private static final long serialVersionUID = -6100691934350754099L;
    
    private String name;
    private final List<List<Command>> linesConfiguration = new ArrayList<>();
    private String error;
    
    private String credentialsUser;
    
    private String credentialsPassword;
    
    /**
     * Transient, so it is not written during serialization and comes back null after
     * deserialization rather than as an empty map, because field initializers do not run then.
     */
    private transient Map<String, String> compatibility = new HashMap<>();
    
    
    public Map<String, String> getCompatibility() {
        return compatibility;
    }

    public void setCompatibility(Map<String, String> compatibility) {
        this.compatibility = compatibility;
    }

    public String getCredentialsUser() {
        // Null stays null; the setter stores raw text, and trimming happens here on each read.
        return  credentialsUser != null ?  credentialsUser.trim() : credentialsUser;
    }

    public void setCredentialsUser(String credentialUser) {
        // Null is stored as empty text, so after any call to this setter the getter returns a
        // non-null value.
        if(credentialUser == null) {
            this.credentialsUser = ""; 
        }else {
            this.credentialsUser = credentialUser; 
        }
    }

    public String getCredentialsPassword() {
        return credentialsPassword != null ? credentialsPassword.trim() : this.credentialsPassword;
    }

    public void setCredentialsPassword(String credentialPassword) {
        if(credentialPassword == null) {
            this.credentialsPassword = ""; 
        }else {
            this.credentialsPassword = credentialPassword; 
        }
    }

    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public List<List<Command>> getLinesConfiguration() {
        return this.linesConfiguration;
    }
    
    /**
     * Any non-null error, even empty text, marks the configuration as failed.
     */
    public boolean isHasErrorFile() {
        return error != null;
    }
    
    public String getError() {
        return error;
    }
    
    public void setError(String error) {
        this.error = error;
    }
    
    public int getTotalCommands() {
        int ret = 0;
        for (List<Command> l : linesConfiguration) {
            ret += l.size();
        }
        return ret;
    }
    
    public String getConfiguration() {
        String ret = null;
        if (isHasErrorFile()) {
            // With name "base" and error "bad line", this gives "Configuration base has errors", a
            // newline, then "bad line".
            ret = "Configuration " + this.name + " has errors\n" + this.error;
        } else {
            StringBuilder commands = new StringBuilder();
            for (List<Command> l : linesConfiguration) {
                for (Command c : l) {
                    commands.append(c.toString());
                }
                // Each inner list becomes one output line: two lines holding commands a 1, b 2 and
                // c 3, d 4 yield "a 1 b 2 \nc 3 d 4 \n", including the trailing newline.
                commands.append("\n");
            }
            ret = commands.toString();
        }
        return ret;
    }
    
    
    public List<Command> getCommands() {
        ArrayList<Command> ret = new ArrayList<>();
        if (isHasErrorFile()) {
            return ret;
        }
        for (List<Command> l : linesConfiguration) {
            for (Command c : l) {
                ret.add(c);
            }
        }
        return ret;
    }
    
    @Override
    public String toString() {
        return this.name;
    }
}
