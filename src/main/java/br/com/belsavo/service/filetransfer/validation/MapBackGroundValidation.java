/*
 * Checks an uploaded map background. It must decode with ImageIO and be at most 1280 by 800
 * pixels, the file limit is 1,000,000 bytes, and the extensions are jpg, jpeg and png. validate
 * gives three distinct localized failures, in order: a read error, bytes no reader recognises, and
 * an oversized picture.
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

public class MapBackGroundValidation implements FileTransferValidation {

	private static final int TAM_FILE_SIZE = 1000000;//1MB
	private static final Logger log = Logger.getLogger(MapBackGroundValidation.class);
	private static final int WIDTH = 1280;
	private static final int HEIGTH = 800;
	
	@Override
	public void validate(byte[] file) throws BusinessRulesException {
		
		BufferedImage image = null;
		
		try {
			InputStream in = new ByteArrayInputStream(file);
			// ImageIO.read returns null rather than throwing when no registered reader recognises
			// the bytes, hence the null check below. A null array throws here and is reported as a
			// read error.
			image = ImageIO.read(in);			
		} catch (Exception e) {
			log.error("Error load file ",e);
			throw new BusinessRulesException(I18N.getInstance().getMessage("filetransfer.error.readfile"));
		}
		
		if(image == null){
			throw new BusinessRulesException(I18N.getInstance().getMessage("filetransfer.validate.fileisimage"));
		}
		
		// The helper returns true for an oversized image, so true means rejection.
		if(isValidateResolution(image)){
			throw new BusinessRulesException(I18N.getInstance().getMessage("filetransfer.validate.fileimageresolution")+" ["+WIDTH+" x "+HEIGTH+"]");	
		}
	}



	@Override
	public List<String> getValidFileExtensions() {
		// A new list is built on each call, so callers may change it without affecting later
		// calls.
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
		// True when either dimension exceeds its limit: 1280x800 passes, while 1281x600 or
		// 1024x801 fails.
		return image.getWidth() > WIDTH ? true : image.getHeight() > HEIGTH ? true : false;		
	}

}
