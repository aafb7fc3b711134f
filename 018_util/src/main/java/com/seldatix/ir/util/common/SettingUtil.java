package com.seldatix.ir.util.common;

import java.io.ByteArrayOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class SettingUtil {

	/**
	 * The setting object as the XML its setting file holds, marshalled with the package's JAXB
	 * context in IrProperties.IANA_ENCODING.
	 */
	public static byte[] getBytes(Object settingObj, String packageName) throws JAXBException {
		Marshaller marshaller = JAXBContext.newInstance(packageName).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, IrProperties.IANA_ENCODING);
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
		marshaller.marshal(settingObj, out);
		return out.toByteArray();
	}
}
