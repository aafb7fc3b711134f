/*
 * Carries a JAXB-bound settings object by marshalling it to XML with a JAXBContext built from
 * packageName. It sends the package name, a presence flag, then the XML byte length and the bytes.
 * The receiver reads the package name first and builds its own JAXBContext from it before
 * unmarshalling. Every serialize and deserialize call creates a new JAXBContext.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * JAXB 설정 객체. 전송 형식은 패키지 이름(StringT 형식), boolean(객체 있음), int 길이와 그 XML 바이트.
 * 받는 쪽은 같은 패키지의 JAXBContext로 XML을 다시 객체로 만든다.
 */
public class XmlT extends Transmitable {

	private static final long serialVersionUID = 1L;

	private Object settingObject;

	private String packageName;

	public XmlT() {
	}

	public XmlT(Object settingObject, String packageName) {
		this.settingObject = settingObject;
		this.packageName = packageName;
	}

	public Object getSettingObject() {
		return settingObject;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isNull() {
		return settingObject == null;
	}

	public void serialize(OutputStream out) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		// The package name is written even when there is no object, so deserialize can always read
		// it before the flag.
		StringT.write(dos, packageName);
		dos.writeBoolean(settingObject != null);
		if (settingObject == null) return;

		// Marshals into a buffer first because the length prefix has to be written before the XML
		// bytes; 8192 is only the starting capacity.
		ByteArrayOutputStream xml = new ByteArrayOutputStream(8192);
		try {
			Marshaller marshaller = JAXBContext.newInstance(packageName).createMarshaller();
			// The XML declaration carries this encoding, and the unmarshaller reads it from there,
			// so the receiver sets no encoding of its own.
			marshaller.setProperty(Marshaller.JAXB_ENCODING, IrProperties.IANA_ENCODING);
			marshaller.marshal(settingObject, xml);
		} catch (JAXBException e) {
			throw new IOException("Cannot marshal setting of package [" + packageName + "].", e);
		}
		dos.writeInt(xml.size());
		xml.writeTo(dos);
	}

	public void deserialize(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		packageName = StringT.read(dis);
		// Cleared before the flag is read, so when no object was sent the field holds null rather
		// than the previous value.
		settingObject = null;
		if (!dis.readBoolean()) return;

		int length = dis.readInt();
		// A negative length cannot come from serialize, so it is rejected before the array is
		// allocated.
		if (length < 0) throw new IOException("Illegal xml length : " + length);
		byte[] xml = new byte[length];
		dis.readFully(xml);
		try {
			settingObject = JAXBContext.newInstance(packageName).createUnmarshaller().unmarshal(new ByteArrayInputStream(xml));
		} catch (JAXBException e) {
			// JAXB failures are wrapped, with the package name, in the IOException that
			// deserialize declares.
			throw new IOException("Cannot unmarshal setting of package [" + packageName + "].", e);
		}
	}

	public Transmitable getInstance() {
		return new XmlT();
	}

	public String toString() {
		return "[XmlT: " + packageName + "]";
	}
}
