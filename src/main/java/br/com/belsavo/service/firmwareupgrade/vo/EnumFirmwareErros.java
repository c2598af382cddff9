/*
 * Lists the outcomes FirmwareValidate.validateBinCfg can return for a firmware and descriptor
 * pair, with noError meaning every check passed.
 */
package br.com.belsavo.service.firmwareupgrade.vo;

public enum EnumFirmwareErros 
{
    firmwareDescriptor,
    firmware,
    descriptor,
    descriptorCfg,
    hwTypeDescriptor,
    revDescriptor,
    noError,
	exception,
	notReadCfgException,
	notReadBinException,
	nameNotEqual;
}
