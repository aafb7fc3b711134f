/*
 * Counts how often each joined keyword string is searched per collection, keyed by term and
 * collection. add turns a PopularQueryLog into one space-joined term and increments its pair.
 * cloneAndInit hands the counts gathered so far to a new container and starts this one empty, and
 * merge folds another container's counts in. serialize and deserialize carry the pairs and the
 * running total between processes.
 */
package com.seldatix.ir.server.log.popularquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class PopularQueryLogContainer extends AbstractQueryLogContainer {
		
	// key : term|collection
	// value : PopularQueryLogPair
	private ConcurrentHashMap<String, PopularQueryLogPair> map;

	// 전체 term count를 저장한다.
	@Deprecated
	private int fullCount;
	
	public PopularQueryLogContainer(){
		map = new ConcurrentHashMap<String, PopularQueryLogPair>();
		fullCount = 0;
	}
	
	/**
	 * This is synchronized on the same monitor as add, so each add lands either in the map handed
	 * to the returned container or in the fresh one that init installs.
	 */
	synchronized public PopularQueryLogContainer cloneAndInit() {
		PopularQueryLogContainer container = new PopularQueryLogContainer();
		container.map = map;
		container.fullCount = fullCount;
		init();
		return container;
	}

	public void init() {
		map = new ConcurrentHashMap<String, PopularQueryLogPair>();
		fullCount = 0;
	}
	
	public int size(){
		return map.size();
	}
	
	@Override
	synchronized public void add(Loggable obj) throws IRException {
		if(obj instanceof PopularQueryLog){
			PopularQueryLog qlog = (PopularQueryLog)obj;
			StringBuffer strbuf = new StringBuffer();
			// The first keyword is taken as is, and later null or empty ones are skipped, so
			// {"new", "", "york"} becomes "new york".
			strbuf.append(qlog.getKeywords()[0]);
			for(int i = 1; i < qlog.getKeywords().length; i++){
				if(qlog.getKeywords()[i] == null || qlog.getKeywords()[i].length == 0){
					continue;
				}
				strbuf.append(' ');
				strbuf.append(qlog.getKeywords()[i]);
			}				
			addTerm(strbuf.toString(), qlog.getCollectionName());
		} else {
			throw new IRException(IRException.ERROR, "Illegal class : " + obj.getClass().getName());
		}
	}
	
	private void addTerm(String term, String collection) {
		addTerm(term, collection, 1);
	}

	public Enumeration<PopularQueryLogPair> iterator(){
		return new Enumeration<PopularQueryLogPair>(){
			
			Iterator<String> keyIter;
			{
				keyIter = map.keySet().iterator();
			}
			
			@Override
			public boolean hasMoreElements() {
				return keyIter.hasNext();
			}

			@Override
			public PopularQueryLogPair nextElement() {
				String key = keyIter.next();
				return map.get(key);
			}
			
		};
	}
	
	private synchronized void addTerm(String term, String collection, int count){
		// A term longer than 255 characters is cut to its first 254, so a 300-character term is
		// stored as 254 characters, and the cut term is what forms the key.
		if (term.length() > 255)
			term = term.substring(0, 254);
		String key = makeKey(term, collection);

		PopularQueryLogPair pair = map.get(key);

		// increase the frequency count if term exists
		if (pair != null) {
			pair.incCount(count);
		}
		// otherwise, put new term into the cache
		else {
			map.put(key, new PopularQueryLogPair(term, collection, count));
		}
		fullCount += count;
	}

	private String makeKey(String term, String collection) {
		// With term "new york" and collection "news" this gives "new york|news", and deserialize
		// rebuilds keys the same way.
		return term + '|' + collection;
	}
	
	@Override
	public void serialize(OutputStream out) throws IOException {
		// The layout is the pair count, then fullCount, then each pair's keyword, collection and
		// count, which is the order deserialize reads.
		int count = 0;
		Iterator<String> iter = map.keySet().iterator();
		
		int size = map.size();
		
		ByteUtil.writeInt(out, size);
		ByteUtil.writeInt(out, fullCount);
		
		while(iter.hasNext()){
			PopularQueryLogPair pair = map.get(iter.next());
			pair.serialize(out);
			
			if(++count > size)
				break;
		}
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		int size = ByteUtil.readInt(in);
		fullCount = ByteUtil.readInt(in);
		
		// Existing entries are dropped so that the map holds only the pairs read from the stream.
		map.clear();
		PopularQueryLogPair pair;
		for(int i =0; i < size; i++){
			pair = new PopularQueryLogPair();
			pair.deserialize(in);
			
			String key = makeKey(pair.getKeyword(), pair.getCollection());
			
			map.put(key, pair);
		}
	}
	
	@Override
	public Transmitable getInstance() {
		return new PopularQueryLogContainer();
	}
	
	@Override
	public void merge(AbstractQueryLogContainer container) throws IRException {
		if (container instanceof PopularQueryLogContainer) {
			PopularQueryLogContainer con = (PopularQueryLogContainer) container;
			Iterator<String> iter = con.map.keySet().iterator();

			while(iter.hasNext()) {
				String key = iter.next();
				PopularQueryLogPair pair = con.map.get(key);
				
				// For a matching key, the other container's count is added to the local pair. For
				// a new key, the other container's pair object itself is stored, so both
				// containers then share it. fullCount is left unchanged here.
				if(map.containsKey(key)) {
					PopularQueryLogPair myPair = map.get(key);
					myPair.incCount(pair.getCount());
				} else {
					map.put(key, pair);
				}
			}
			
		} else {
			throw new IRException(IRException.ERROR, "Illegal class : " + container.getClass().getName());
		}
	}

	@Override
	public boolean isNull() {
		return false;
	}
	
	/**
	 * @return fullCount
	 */
	@Deprecated
	public int getFullCount(){
		return fullCount;
	}
}
