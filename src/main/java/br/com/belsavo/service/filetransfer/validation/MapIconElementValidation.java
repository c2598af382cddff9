/*
 * Checks an uploaded map icon. It must decode with ImageIO and be at most 10 by 10 pixels, the
 * file limit is 10,000 bytes, and the extensions are jpg, jpeg and png. validate reports, in
 * order, a read error, unrecognised bytes (a null image) and an oversized picture, each with its
 * own localized message.
 */
package br.com.belsavo.service.filetransfer.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class MapIconElementValidation implements FileTransferValidation {

	private static final Logger log = Logger.getLogger(MapIconElementValidation.class);
	private static final int WIDTH = 10;
	private static final int HEIGTH = 10;
	private static final long TAM_FILE_SIZE = 10_000L;
	
	@Override
	public void validate(byte[] file) throws BusinessRulesException {
		
		BufferedImage image = null;
		
		try {
			InputStream in = new ByteArrayInputStream(file);
			// A null result means no ImageIO reader recognised the format, and a null array throws
			// and is caught as a read error.
			image = ImageIO.read(in);			
		} catch (Exception e) {
			log.error("Error load file ",e);
			throw new BusinessRulesException(I18N.getInstance().getMessage("filetransfer.error.readfile"));
		}
		
		if(image == null){
			throw new BusinessRulesException(I18N.getInstance().getMessage("filetransfer.validate.fileisimage"));
		}
		
		if(isValidateResolution(image)){
			// The message is followed by the allowed size, here "[10 x 10]".
			throw new BusinessRulesException(I18N.getInstance().getMessage("filetransfer.validate.fileimageresolution")+" ["+WIDTH+" x "+HEIGTH+"]");	
		}
	}



	@Override
	public List<String> getValidFileExtensions() {
		// The list is rebuilt on each call, so changes by a caller do not persist.
		List<String> ret = new ArrayList<String>();
		ret.add("jpg");
		ret.add("jpeg");
		ret.add("png");
		return ret;
	}

	@Override
	public long getFileSizeMax() {
		return TAM_FILE_SIZE;
	}

	
	private boolean isValidateResolution(BufferedImage image) {
		// Both dimensions must fit: 10x10 and 8x10 pass, while 11x10 or 10x11 returns true and is
		// rejected.
		if(image.getWidth() <= WIDTH && image.getHeight() <= HEIGTH){			
			return false;
		}
		return true;
	}

}
