/*
 * Holds one JAXB-bound setting object together with its JAXB package and file path. Unlike
 * JAXBSettingHandler, its fields are private and reached through getters. It is filled by parsing
 * a file or stream, by taking a ready object, or by deserialize. The object is written back to its
 * path with save, and serialize and deserialize share one byte layout so an instance can be sent
 * and rebuilt elsewhere.
 */
package com.seldatix.ir.framework.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.FileUtil;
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

/**
 * Both the object-taking constructors and deserialize fill all three fields; uri stays null if a
 * parse fails before it is set.
 */
public class SettingManager extends Transmitable {
	private String uri;
	private Object settingObj;
	private String packageName;

	public SettingManager() {
	}

	/**
	 * uri is set before the file is opened so that errors name the path. The parsed object is
	 * stored only after the stream is closed, so a read failure leaves settingObj null.
	 */
	public SettingManager(File file, String packageName) throws IRException {
		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Unmarshaller u = jc.createUnmarshaller();
			this.uri = file.getAbsolutePath();
			Object setting;
			try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
				setting = u.unmarshal(in);
			}
			this.settingObj = setting;
			this.packageName = packageName;
		} catch (FileNotFoundException e) {
			throw new IRException("Cannot find a XML Setting file : [" + uri + "]", e);
		} catch (JAXBException e) {
			throw new IRException("JAXBException is occurred during processing XML Setting file : [" + uri + "]", e);
		} catch (IOException e) {
			throw new IRException("Cannot read XML Setting file : [" + uri + "]", e);
		}
	}

	/**
	 * The caller keeps ownership of settingStream; it is not closed here.
	 */
	public SettingManager(File dest, String packageName, InputStream settingStream) throws IRException {

		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Unmarshaller u = jc.createUnmarshaller();
			Object setting = u.unmarshal(settingStream);
			this.uri = dest.getAbsolutePath();
			this.settingObj = setting;
			this.packageName = packageName;
		} catch (JAXBException e) {
			throw new IRException("JAXBException is occurred during processing XML Setting file : [" + uri + "]", e);
		}

	}

	/**
	 * Stores the absolute path, so later save and toFile calls do not depend on the working
	 * directory.
	 */
	public SettingManager(File dest, String packageName, Object settingObj) {
		this(dest.getAbsolutePath(),packageName, settingObj);
	}

	/**
	 * Keeps uri exactly as passed, and does no parsing.
	 */
	public SettingManager(String uri, String packageName, Object settingObj) {
		this.uri = uri;
		this.settingObj = settingObj;
		this.packageName = packageName;
	}

	/**
	 * Reads uri, packageName, then the length-prefixed XML, the order serialize writes them; the two
	 * must change together.
	 */
	@Override
	public void deserialize(InputStream in) throws IOException {
		uri = ByteUtil.readString(in);
		// The package name is read from the stream and picks which JAXB context the payload is
		// parsed with.
		packageName = ByteUtil.readString(in);
		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Unmarshaller u = jc.createUnmarshaller();
			// received data must not pull in external entities
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// readBytes consumes only the length-prefixed block, so later fields in the same
			// message stay aligned.
			settingObj = u.unmarshal(new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(new ByteArrayInputStream(ByteUtil.readBytes(in)))));
		} catch (JAXBException e) {
			// Failures are turned into IOException with the chained cause messages, matching the
			// Transmitable signature.
			e.printStackTrace();

			TraverseException tr = new TraverseException(e);
			throw new IOException(tr.chainMessage());
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}

	}

	@Override
	public Transmitable getInstance() {
		// Returns an empty instance that deserialize fills in.
		return new SettingManager();
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Returns the same field as getSettingObject.
	 */
	public Object getSettingObj() {
		return settingObj;
	}

	public Object getSettingObject() {
		return this.settingObj;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * True until a setting object has been parsed, received or assigned.
	 */
	public boolean isNull() {
		if (this.settingObj == null)
			return true;
		return false;
	}

	/**
	 * Replaces the object in memory only; the file changes only when save is called.
	 */
	public void modifySetting(Object setting) {
		this.settingObj = setting;
	}

	/**
	 * Synchronized on this instance so that two saves through it do not overlap. The parent
	 * directory is created first, and every failure, including marshalling errors, comes back as
	 * IRException at ERROR level.
	 */
	public synchronized void save() throws IRException {
		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, IrProperties.IANA_ENCODING);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			File file = new File(this.uri);
			FileUtil.mkdirs(file.getParent());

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

	@Override
	public void serialize(OutputStream out) throws IOException {
		// Writes uri, then packageName, then the XML as a length-prefixed block, the order
		// deserialize reads.
		ByteUtil.writeString(out, uri);
		ByteUtil.writeString(out, packageName);
		try {
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, IrProperties.IANA_ENCODING);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			// Buffering the XML first lets writeBytes put its length ahead of the data.
			ByteArrayOutputStream xml = new ByteArrayOutputStream(8192);
			marshaller.marshal(settingObj, xml);
			ByteUtil.writeBytes(out, xml.toByteArray());
		} catch (JAXBException e) {
			e.printStackTrace();

			TraverseException tr = new TraverseException(e);
			throw new IOException(tr.chainMessage());
		}

	}

	public File toFile() {
		return new File(this.uri);
	}

	@Override
	public String toString() {
		// Uses the same marshaller settings as save, so the text matches the saved file.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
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
			// Falls back to the platform default charset if IANA_ENCODING is not supported.
			data = new String(stream);
		}
		return data;
	}

}
