/*
 * Decides whether two setting objects are equal by marshalling each with JAXB, in its own package
 * context, to formatted XML in the same encoding and comparing the resulting bytes.
 */
package com.seldatix.ir.framework.setting.client;

import com.seldatix.ir.util.common.IrProperties;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class SettingComparator {

public boolean equals(Object settingObj, String settingPackage, Object oldSettingObj,  String oldSettingPackage) throws JAXBException {
	
	// A missing old object or package, or differing packages, counts as changed.
	if(null == oldSettingObj || null == oldSettingPackage){
		return false;
	}
	
	if(!settingPackage.equals(oldSettingPackage)){
		return false;
	}
	
	ByteArrayOutputStream baos1 = new ByteArrayOutputStream(2048);
	JAXBContext jc1 = JAXBContext.newInstance(settingPackage);
	Marshaller marshaller1 = jc1.createMarshaller();
	marshaller1.setProperty(Marshaller.JAXB_ENCODING,
			IrProperties.IANA_ENCODING);
	marshaller1.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	marshaller1.marshal(settingObj, baos1);

	ByteArrayOutputStream baos2 = new ByteArrayOutputStream(2048);
	// A failure while marshalling the old object is swallowed, and the comparison uses whatever
	// bytes its stream holds.
	try {
		JAXBContext jc2 = JAXBContext.newInstance(oldSettingPackage);
		Marshaller marshaller2 = jc2.createMarshaller();
		marshaller2.setProperty(Marshaller.JAXB_ENCODING,
				IrProperties.IANA_ENCODING);
		marshaller2.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller2.marshal(oldSettingObj, baos2);
	} catch (Exception e) {
		// do nothing
	}
	return Arrays.equals(baos1.toByteArray(), baos2.toByteArray());
}

}
