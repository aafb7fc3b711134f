/*
 * Wraps one JAXB-bound setting object with the package its JAXB context is built from and the path
 * it belongs to. A handler can be filled by parsing a file or stream, or from an object that is
 * already built. It writes back to its path with save, or travels as a Transmitable through
 * serialize and deserialize, which use one shared byte layout. copyData uses that same round trip
 * to make an independent copy. The fields are public, so callers may read or replace them
 * directly.
 */
package com.seldatix.ir.framework.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.TraverseException;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JAXBSettingHandler extends Transmitable {

	/**
	 * Absolute path when built from a File; it may be null, as copyData shows, when the handler is
	 * only transmitted.
	 */
	public String uri;
	public Object settingObj;
	/**
	 * JAXB context path that every marshal and unmarshal call builds its context from.
	 */
	public String packageName;

	public JAXBSettingHandler() {}

	/**
	 * Deep copy made by serialize followed by deserialize, so the result shares no objects with
	 * the input. For example, changing a list in the copy leaves the original untouched.
	 */
	public static Object copyData(Object settingObject, String packageName) throws IOException {
		
		JAXBSettingHandler settingManager = new JAXBSettingHandler((String) null, packageName, settingObject);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
		settingManager.serialize(baos);

		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		JAXBSettingHandler clonedInst = new JAXBSettingHandler();
		clonedInst.deserialize(bais);
		
		return clonedInst.getSettingObject();
	}

	/**
	 * Does no parsing and no I/O; the object is stored as given.
	 */
	public JAXBSettingHandler(String uri, String packageName, Object settingObj) {
		this.uri = uri;
		this.settingObj = settingObj;
		this.packageName = packageName;
	}

	public JAXBSettingHandler(File dest, String packageName, Object settingObj) {
		this.uri = dest.getAbsolutePath();
		this.settingObj = settingObj;
		this.packageName = packageName;
	}

	/**
	 * uri is set before the file is opened so that every error message below names the path. The
	 * stream is closed by try-with-resources.
	 */
	public JAXBSettingHandler(File file, String packageName) throws IRException {
		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Unmarshaller u = jc.createUnmarshaller();
			this.uri = file.getAbsolutePath();
			try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
				Object setting = u.unmarshal(in);
				this.settingObj = setting;
				this.packageName = packageName;
			}
		} catch (FileNotFoundException e) {
			throw new IRException(IRException.ERROR, "Cannot find XML Setting file : [" + uri + "]", e);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read XML Setting file : [" + uri + "]", e);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during processing XML Setting file : [" + uri + "]", e);
		}
	}

	/**
	 * The caller owns settingStream; it is read but not closed here.
	 */
	public JAXBSettingHandler(File dest, InputStream settingStream, String packageName) throws IRException {

		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Unmarshaller u = jc.createUnmarshaller();
			Object setting = u.unmarshal(settingStream);
			this.uri = dest.getAbsolutePath();
			this.settingObj = setting;
			this.packageName = packageName;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during processing XML Setting file : [" + uri + "]", e);
		}

	}

	/**
	 * Synchronized on this handler, so two saves through the same instance do not write the file
	 * at the same time. Missing parent directories are created first, and any failure is rethrown
	 * as IRException.
	 */
	public synchronized void save() throws IRException {
		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, IrProperties.IANA_ENCODING);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			File file = new File(this.uri);
			file.getAbsoluteFile().getParentFile().mkdirs();

			OutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
			try {
				marshaller.marshal(settingObj, fos);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			throw new IRException(IRException.ERROR, "Cannot save Setting object to file [" + uri + "]", e);
		}

	}

	public void modifySetting(Object setting) {
		this.settingObj = setting;
	}

	public Object getSettingObject() {
		return this.settingObj;
	}

	/**
	 * True for a handler that nothing has filled, such as one made by the no-argument constructor.
	 */
	public boolean isNull() {
		if (this.settingObj == null)
			return true;
		return false;
	}

	/**
	 * Wire format is uri, packageName, then the XML document as length-prefixed bytes, so values
	 * after it in a message stay readable; deserialize reads them in this same order.
	 */
	@Override
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, uri);
		ByteUtil.writeString(out, packageName);
		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, IrProperties.IANA_ENCODING);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			// The XML is built in a buffer first so that its byte length can be written ahead of
			// it.
			ByteArrayOutputStream xml = new ByteArrayOutputStream(8192);
			marshaller.marshal(settingObj, xml);
			ByteUtil.writeBytes(out, xml.toByteArray());
		} catch (JAXBException e) {
			// JAXB failures are rethrown as IOException carrying the chained cause messages,
			// because the Transmitable signature allows only IOException.
			e.printStackTrace();

			TraverseException tr = new TraverseException(e);
			throw new IOException(tr.chainMessage());
		}

	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		uri = ByteUtil.readString(in);
		// The package name comes from the stream, so the sender picks the JAXB context used here.
		packageName = ByteUtil.readString(in);
		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Unmarshaller u = jc.createUnmarshaller();
			// received data must not pull in external entities
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// readBytes takes exactly the length-prefixed block that writeBytes produced, leaving
			// any data after it unread in the stream.
			settingObj = u.unmarshal(new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(new ByteArrayInputStream(ByteUtil.readBytes(in)))));
		} catch (JAXBException e) {
			e.printStackTrace();

			TraverseException tr = new TraverseException(e);
			throw new IOException(tr.chainMessage());
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	@Override
	public String toString() {
		// Same marshaller settings as save, so the text matches what save writes to the file.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, IrProperties.IANA_ENCODING);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(settingObj, baos);
		} catch (JAXBException e) {
			e.printStackTrace();
		}

		byte[] stream = baos.toByteArray();
		String data = null;

		try {
			data = new String(stream, IrProperties.IANA_ENCODING);
		} catch (UnsupportedEncodingException e) {
			// If IANA_ENCODING is not supported, the platform default charset is used instead.
			data = new String(stream);
		}
		return data;
	}
	
	
	@Override
	public Transmitable getInstance() {
		return new JAXBSettingHandler();
	}

	public File toFile() {
		return new File(this.uri);
	}
}
