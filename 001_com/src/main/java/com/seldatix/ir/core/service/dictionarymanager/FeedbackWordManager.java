package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.FeedbackWordDictionary;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @Class			: FeedbackWordManager
 * @Description		: 피드백 단어 사전을 관리하기 위한 클래스이다.
 */
public class FeedbackWordManager implements ReloadableDictionaryManager
{

	private final File file;
	private final Lock rl;
	private final Lock wl;

	private FeedbackWordDictionary dictionary;

	/**
	 * Leaves file and both locks null. find, replace, iterator and reload on an instance built
	 * this way throw NullPointerException unless a subclass overrides them.
	 */
	protected FeedbackWordManager() 
	{
		file = null;
		rl = null;
		wl = null;
	}

	/**
	 * 피드백 단어 사전을 관리하는 클래스의 생성자이다.
	 * 지정된 비지니스 파일을 이용하여 초기화를 수행한다.
	 *
	 * @param file			피드백 단어 사전을 저장하고 있는 비즈니스 파일.
	 * @throws IRException
	 */
	public FeedbackWordManager(File file, boolean create) throws IRException 
	{
		this.file = file;

		// The file is loaded before the locks exist, so load must not use rl or wl.
		load(create);

		ReadWriteLock lock = new ReentrantReadWriteLock();
		rl = lock.readLock();
		wl = lock.writeLock();
	}

	/*
	 * file을 읽어 사전을 초기화한다.
	 */
	private void load(boolean create) throws IRException 
	{
		// A missing file is handled like create: an empty dictionary is written at once, so the
		// file exists afterwards. With create true, an existing file is overwritten.
		if (create || !file.exists()) 
		{
			BufferedOutputStream bos = null;
			try 
			{
				dictionary = new FeedbackWordDictionary(1);
				bos = new BufferedOutputStream(new FileOutputStream(file));
				dictionary.writeTo(bos);
			} 
			catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot write FeedbackWord dictionary : " + file, e);
			} 
			finally 
			{
				// An IRException thrown from this finally block replaces any exception already
				// thrown from the try block.
				try 
				{
					if (bos != null) 
					{
						bos.close();
					}
				} 
				catch (IOException e) 
				{
					throw new IRException(IRException.ERROR, "Cannot close FeedbackWord dictionary : " + file, e);
				}
			}
		} 
		else 
		{
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(file));
				dictionary = (FeedbackWordDictionary) Transmitable.readFrom(bis);
			}
			catch (IOException e) 
			{
				throw new IRException(IRException.ERROR, "Cannot read FeedbackWord dictionary : " + file, e);
			} 
			finally 
			{
				try 
				{
					if (bis != null) 
					{
						bis.close();
					}
				} 
				catch (IOException e) 
				{
					throw new IRException(IRException.ERROR, "Cannot close FeedbackWord dictionary : " + file, e);
				}
			}
		}
	}

	/**
	 * 피드백 단어 사전에 등록하고 있는 단어를 검색한다.
	 *
	 * @param str	검색할 단어.
	 * @return 검색 성공 여부.
	 */
	public boolean find(String str) throws IRException 
	{
		rl.lock();
		try 
		{
			return dictionary.find(str);
		} 
		finally {
			rl.unlock();
		}
	}

	/**
	 * 피드백 단어 사전에 등록하고 있는 단어를 검색한다.
	 *
	 * @param symbol	검색할 단어.
	 * @param begin		symbol 배열의 검색 시작위치.
	 * @param length	symbol 배열의 검색 길이.
	 * @return 검색 성공 여부.
	 */
	public boolean find(char symbol[], int begin, int length) throws IRException 
	{
		rl.lock();
		try 
		{
			return dictionary.find(symbol, begin, length);
		} 
		finally 
		{
			rl.unlock();
		}
	}

	/**
	 * 피드백 단어 사전에 등록하고 있는 단어를 검색한다.
	 *
	 * @param symbol	검색할 단어.
	 * @return 검색 성공 여부.
	 */
	public boolean find(char symbol[]) throws IRException 
	{
		return find(symbol, 0, symbol.length);
	}

	/**
	 * 피드백 단어 사전에 등록하고 있는 단어를 검색한다.
	 *
	 * @param cv	검색할 단어.
	 * @return 검색 성공 여부.
	 */
	public boolean find(CharVector cv) throws IRException 
	{
		// Only the cv.length characters starting at cv.start are searched, not the whole backing
		// array.
		return find(cv.vector, cv.start, cv.length);
	}

	/**
	 * 피드백 단어 사전 데이터를 교체한다
	 *
	 * @param newDic 지정된 피드백 단어 사전으로 데이터를 교체한다.
	 * @throws IRException
	 */
	public synchronized void replace(FeedbackWordDictionary newDic) throws IRException 
	{
		BufferedOutputStream bos = null;
		// synchronized plus the write lock keep readers waiting until the file is written and the
		// reference swapped.
		wl.lock();
		try 
		{
			bos = new BufferedOutputStream(new FileOutputStream(file));
			newDic.writeTo(bos);
			// The in-memory reference is swapped only after writeTo returns, so a failed write
			// leaves readers on the previous dictionary.
			dictionary = newDic;
		} 
		catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write FeedbackWord dictionary : " + file, e);
		} 
		finally 
		{
			try 
			{
				if (bos != null) 
				{
					bos.close();
				}
			} 
			catch (IOException e) 
			{
				throw new IRException(IRException.ERROR, "Cannot close FeedbackWord dictionary : " + file, e);
			} 
			finally 
			{
				wl.unlock();
			}
		}
	}

	/**
	 * 비지니스 파일을 재로딩하여 사전을 최신화한다.
	 */
	@Override
	public void reload() throws IRException {
		// Uses create false: the file on disk is read again, and it is recreated empty only if it
		// has been removed.
		wl.lock();
		try 
		{
			load(false);
		} 
		finally 
		{
			wl.unlock();
		}

		System.out.println("FeedbackWordManager reloaded.");
	}

	/**
	 * 피드백 단어 사전에 등록하고 있는 단어의 iterator를 리턴한다.
	 * 수정하지 말 것.
	 *
	 * @return 등록된 단어의 iterator.
	 */
	public Iterator<String> iterator() 
	{
		// The read lock covers only obtaining the iterator from the dictionary held at call time,
		// not the iteration that follows.
		rl.lock();
		try 
		{
			return dictionary.iterator();
		} 
		finally 
		{
			rl.unlock();
		}
	}
}
