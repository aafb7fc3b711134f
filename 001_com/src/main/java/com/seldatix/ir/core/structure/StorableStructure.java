/*
 * Base for structures saved to and restored from one file with Java object serialization,
 * optionally zlib-compressed. The constructor either deletes any existing file and calls init, or
 * opens the file and calls load. save writes the structure back through store, and subclasses
 * supply init, load and store.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * 구조화된 데이터를 파일로써 저장할 수 있는 자료구조에 대한 인터페이스.
 *
 */
public abstract class StorableStructure {

	protected final File file;
	protected final boolean compress;

	/**
	 * @param f
	 * @param create 명시적으로 파일이 삭제되기 전까지 계속해서 사용해야하는 index에 대해서는 false를 사용하여야 한다.
	 * @throws IRException
	 */
	protected StorableStructure(File f, boolean create) throws IRException {
		this(f, create, null, false);
	}
	protected StorableStructure(File f, boolean create, Object initArg) throws IRException {
		this(f, create, initArg, false);
	}
	/**
	 * init and load run inside this constructor, before the subclass constructor body and its
	 * field initializers, so they must not use subclass fields set there; MemoryIntSet assigns its
	 * locks only after this returns.
	 */
	protected StorableStructure(File f, boolean create, Object initArg, boolean compress) throws IRException {
		this.file = f;
		this.compress = compress;

		try {
			if (create) {
				// A null file with create set builds an empty structure, and save later skips it.
				if (f != null && f.exists()) {
					if (!f.delete()) {
						throw new IOException("Cannot delete file : " + f.getAbsolutePath());
					}
				}
				init(initArg);
			} else {
                // Loading needs a file; a null one is raised as IOException and wrapped in
                // IRException below.
                if (f == null) {
                    throw new IOException("File does not exist.");
                }
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream in = null;
				Inflater inflater = null;

				try {
                    if (compress) {
                        inflater = new Inflater();
                        InflaterInputStream iis = new InflaterInputStream(fis, inflater, 4096);
                        in = new ObjectInputStream(iis);
                    } else {
                        in = new ObjectInputStream(new BufferedInputStream(fis));
                    }
					load(in);
				} finally {
					// Closing in also closes the wrapped file stream; fis is closed directly only
					// when the object stream was never built.
					try {
						if (in != null) {
							in.close();
						} else {
							fis.close();
						}
					} finally {
						// Closing an InflaterInputStream does not end an Inflater passed to it, so
						// end() frees its native memory here.
						if (inflater != null) {
							inflater.end();
						}
					}
				}
			}
		} catch (IOException e) {
			throw new IRException("Cannot create StorableStructure instance : " + (f == null ? null : f.getAbsolutePath()) + ", create = " + create + ", compress = " + compress, e);
		}
	}

	protected abstract void init(Object initArg);
	public void save() throws IRException {
		try {
            if (file != null) {
                FileOutputStream fos = new FileOutputStream(file);
                ObjectOutputStream out = null;
                Deflater deflater = null;
                DeflaterOutputStream dos = null;

                try {
                    if (compress) {
                        // BEST_SPEED favours write time over file size.
                        deflater = new Deflater(Deflater.BEST_SPEED);
                        dos = new DeflaterOutputStream(fos, deflater, 4096);
                        out = new ObjectOutputStream(dos);
                    } else {
                        out = new ObjectOutputStream(new BufferedOutputStream(fos));
                    }
                    store(out);

                    // flush pushes buffered object data down, finish writes the last compressed
                    // block and trailer, and sync forces the bytes to disk before close.
                    out.flush();
                    if (dos != null) {
                        dos.finish();
                    }

                    fos.getFD().sync();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } finally {
                        if (deflater != null) {
                            deflater.end();
                        }
                    }
                }
            }
		} catch (IOException e) {
			throw new IRException("Cannot save StorableStructure : " + file.getAbsolutePath(), e);
		}
	}

	protected abstract void load(ObjectInputStream in) throws IRException;
	protected abstract void store(ObjectOutputStream out) throws IRException;
}
