/*
 * Checks that a firmware binary and its .cfg descriptor form a usable pair, and loads the
 * descriptor into an OnuFirmwareFileVO. Only the descriptor's first line is read. It is split on
 * commas into a firmware revision followed by hardware types. validateBinCfg should be called
 * first, because load repeats none of its checks and fills the value object with whatever the
 * first line holds.
 */
package br.com.belsavo.service.firmwareupgrade.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class FirmwareValidate
{
    /**
     * The file checks return at the first failure, in the order written. The content checks do not
     * return early, so when both fail the revision error replaces the hardware-type error. For
     * example, "1.2,AB,CDEF" yields hwTypeDescriptor, and ",ABCD" yields revDescriptor.
     */
    public static EnumFirmwareErros validateBinCfg(File bin, File cfg)
    {
        EnumFirmwareErros ret = EnumFirmwareErros.noError;
        if (bin == null && cfg == null)
        {
            ret = EnumFirmwareErros.firmwareDescriptor;
            return ret;
        }
        else if (bin == null)
        {
            ret = EnumFirmwareErros.firmware;
            return ret;
        }
        else if (cfg == null)
        {
            ret = EnumFirmwareErros.descriptor;
            return ret;
        }
        else if (!cfg.getName().endsWith(".cfg"))
        {
            ret = EnumFirmwareErros.descriptorCfg;
            return ret;
        }
        else if(!cfg.canRead())
        {
            ret = EnumFirmwareErros.notReadCfgException;
            return ret;
        }
        else if(!bin.canRead())
        {
            ret = EnumFirmwareErros.notReadBinException;
            return ret;
        }
        else if( !InterfaceUtils.getNameWithoutExtension(bin.getName()).equals(InterfaceUtils.getNameWithoutExtension(cfg.getName())))
        {
            ret = EnumFirmwareErros.nameNotEqual;
            return ret;
        }
        else
        {

            try
            {
                Scanner input = new Scanner(cfg);
    
                String line = input.hasNextLine() ? input.nextLine() : null;
                // A missing or empty first line is reported as exception rather than as a
                // descriptor error.
                if (line == null || line.isEmpty())
                {
                    input.close();
                    ret = EnumFirmwareErros.exception;
                    return ret;
                }
                // String.split drops trailing empty fields, so "1.0," gives only the revision, an
                // empty hardware list and no error.
                String[] hrev = line.split(",");
                input.close();                
                List<String> l =  Arrays.asList(hrev);
                
                List<String> hwTypes = new ArrayList<String>();
                hwTypes.addAll(l.subList(1, l.size()));
                String rev = hrev[0];
               
                
                //Verifica versao dos tipos de hardware
                for (String hwType : hwTypes)
                {
                    // Each type is trimmed before its length is checked, so " ABCD" passes.
                    hwType = hwType.trim();
                    if (hwType.length() != 4)
                        ret = EnumFirmwareErros.hwTypeDescriptor;
                }
                
                //Verifica a versao dos Firmware
                if (rev.isEmpty())
                    ret = EnumFirmwareErros.revDescriptor;

            }
            catch (FileNotFoundException e)
            {
                ret = EnumFirmwareErros.exception;
            }

        }//else
        
        return ret;
    }
    
    /**
     * Throws FileNotFoundException if cfg cannot be opened. If the first line is missing or empty,
     * the object is returned holding only what its constructor set.
     */
    public static OnuFirmwareFileVO load(File bin, File cfg) throws FileNotFoundException
    {
        OnuFirmwareFileVO vo = new OnuFirmwareFileVO(bin, cfg);
        
        
        Scanner input;
            input = new Scanner(cfg);
        
        String line = input.hasNextLine() ? input.nextLine() : null;
        if (line == null || line.isEmpty())
        {
           input.close();
           return vo;
        }
        
        String[] hrev = line.split(",");
        input.close();
        List<String> l =  Arrays.asList(hrev);
        
        ArrayList<String> hwTypes = new ArrayList<String>();
        // The hardware types are stored as split, without the trimming that validateBinCfg applies
        // before checking length.
        hwTypes.addAll(l.subList(1, l.size()));
        String rev = hrev[0];
       
        vo.setHwTypes(hwTypes);
        vo.setRev(rev);
        vo.setName(InterfaceUtils.getNameWithoutExtension(bin.getName()));
        // Holds the full binary file name, while name holds the version without the extension.
        vo.setNameExtension(bin.getName());
              
        return vo;
    }
}
