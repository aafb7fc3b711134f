/*
 * Runs a Korean morphological analyzer over one input at a time and hands the resulting terms out
 * through the TermExtractor interface. The constructor loads the analyzer from a resource home and
 * builds an optional sub-extractor. setInput resets all per-input state, analyzes the text into
 * the shared CottonBuffer, and primes the sub-extractor and every term seeker. The first next or
 * nextAdditional call pulls every term from the subclass's nextCore and queues them with their
 * source spans. It then matches each additional term to the queued terms its span covers. The
 * inner BigramExtractor splits text into runs of one character class and emits two-character
 * windows.
 */
package com.seldatix.ir.core.index.extractor.korean;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.ModelNameExtractor;
import com.seldatix.ir.core.index.extractor.PorterStemExtractor;
import com.seldatix.ir.core.index.extractor.PositionalTermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermPositionProximityExtractor;
import com.seldatix.ir.core.index.term.TermDerivativeType;
import com.seldatix.ir.core.index.term.seeker.DummyTermSeeker;
import com.seldatix.ir.core.index.term.seeker.NextTermSeeker;
import com.seldatix.ir.core.index.term.seeker.NextTermSeekers;
import com.seldatix.ir.core.index.term.seeker.UkallSeeker;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses supply nextCore and initBilingualExtractor; the rest of the input-to-term pipeline
 * lives here and relies on nextCore setting latest and the matching offset and length fields for
 * each term it returns.
 */
public abstract class	AbstractKoreanExtractor
	implements	TermExtractor, TermPositionProximityExtractor
{	
	public	static	final	byte CN_FLAG = 0x01;
	
	public	static boolean	DEBUG	=	false;
	
	/**
	 * Holds the analyzer resources; the constructor and the versioned dictionary updates switch to
	 * JIANA_SIM_HOME when isSimulation is set.
	 */
	protected	static final	String	JIANA_HOME = IrProperties.getHome() + "/resources/korean";
	protected	static final	String	JIANA_SIM_HOME = IrProperties.getHome() + "/resources/korean_sim";
	
	protected	JianaCotton extractor;
	protected	CottonBuffer	cb;

	/**
	 * Count of analyzed terms not yet consumed, copied from cb.nTerm on each setInput.
	 */
	protected	int	nounRemain = 0;
	protected	int	nounCount = 0;
	protected	int	currentEoj = 0;
	
	/**
	 * additionalRemain counts additional terms still to hand out, and additionalCount indexes the
	 * next one in the cb.additional* arrays; both methods that consume them move the two in step.
	 */
	protected	int	additionalRemain = 0;
	protected	int	additionalCount = 0;
	
	/**
	 * Word-segment boundaries taken straight from the analyzed buffer, so they are valid only
	 * until the next setInput re-analyzes.
	 */
	protected	int[] eojStart;
	protected	int[] eojLength;
	protected	boolean[]	eojTag;
	protected	int			eojSize;
	
	/**
	 * Built by the subclass in initBilingualExtractor, which the constructor calls after the
	 * analyzer is ready; setInput calls biExtractor.init, so it must not be left null.
	 */
	protected	AbstractBilingualExtractor	biExtractor;
	protected	TermExtractor	subExtractor;
	
	protected	boolean	useStemming = true;
	protected	boolean	useModel = true;
	protected	boolean	mergeAdditional = false;
	protected	boolean isSimulation = false;
	
	/**
	 * Queues filled once per input by ensurePrefetched and drained from the front by next and
	 * nextAdditional.
	 */
	protected	LinkedList<CharVector>	nexted;
	protected	LinkedList<AdditionalResult>	nextedAdditional;
	public static enum Extractors { BILINGUAL, SUBEXTRACTOR, EXTRACTOR };
	/**
	 * Set by nextCore to the extractor that produced the last term; ensurePrefetched uses it to
	 * pick the matching offset and length pair.
	 */
	public Extractors latest;
	
	/**
	 * Span of the last term from each source, reset to -1 on every setInput so an unset span is
	 * distinguishable from offset 0.
	 */
	protected	int	biExtractorOffset;
	protected	int	subExtractorOffset;
	protected	int	extractorOffset;
	
	protected	int	biExtractorLength;
	protected	int	subExtractorLength;
	protected	int	extractorLength;
	
	/**
	 * False after setInput, true once the queues are filled; it keeps nextCore from being drained
	 * twice for one input.
	 */
	protected	boolean	prefetched;
	
	protected NextTermSeekers ntss;
	/**
	 * Defaults to a dummy seeker; setNextTermSeekers replaces it when the supplied set contains a
	 * seeker named after TermDerivativeType.UKALL.
	 */
	protected UkallSeeker uks = new DummyTermSeeker();
	
	public	AbstractKoreanExtractor(boolean useCompoundNoun, boolean useStemming
										, boolean useModel)
	{
		this(useCompoundNoun, useStemming, useModel, false);
	}
	
	/**
	 * The analyzer is initialized with a flag byte chosen by useCompoundNoun and by the server's
	 * full-unknown setting. The sub-extractor is a stemmer when useStemming is set, otherwise a
	 * model-name extractor when useModel is set, otherwise none.
	 */
	public	AbstractKoreanExtractor(boolean useCompoundNoun, boolean useStemming
			, boolean useModel, boolean isSimulation)
	{
		this.useStemming = useStemming;
		this.useModel = useModel;
		this.isSimulation = isSimulation;
		
		extractor	=	new JianaCotton();
		cb			=	new CottonBuffer();
	
		// With no server setting available the full-unknown variant is used by default.
		boolean useFullUnknownFlag = true;
		if(SettingManagerClient.getInstance().getServerSetting() != null) {
			useFullUnknownFlag = SettingManagerClient.getInstance().getServerSetting().getBasic().isUseFullUnknownFlag();
		}
		
		if(useFullUnknownFlag){
			extractor.init(isSimulation? JIANA_SIM_HOME : JIANA_HOME, useCompoundNoun? (byte)35 : (byte)34);
		}else{
			extractor.init(isSimulation? JIANA_SIM_HOME : JIANA_HOME, useCompoundNoun? (byte)3 : (byte)0);
		}
		
		if(useStemming)	this.subExtractor = new PorterStemExtractor();
		else if(useModel)	this.subExtractor = new ModelNameExtractor();
		
		nexted = new LinkedList<CharVector>();
		nextedAdditional = new LinkedList<AdditionalResult>();
		initBilingualExtractor();
		ntss = new NextTermSeekers();
	} // end constructor
	
	protected abstract	void	initBilingualExtractor();
	
/**
 * The buffer is cleared here, so setInput must not be called on a closed extractor.
 */
public	final	void	close()
	{
		extractor.fine();
		cb = null;
	} // end close
	
public final void	setInput(char[] symbol, int start, int length) throws IRException
	{	setInput(symbol, start, length, false);	}
	
public final void	setInput(char[] symbol) throws IRException
	{	setInput(symbol, false);	}
	
public void	setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException
	{	setInput(symbol);	}
	
/**
 * Copies the requested slice into a new array starting at 0, so the analyzer and the sub-extractor
 * see offsets relative to the slice rather than to the caller's array.
 */
public final void	setInput(char[] symbol, int start, int length, boolean mergeAdditional) throws IRException
	{
		char[] newSymbol = new char[length];
		System.arraycopy(symbol, start, newSymbol, 0, length);
		
		setInput(newSymbol, mergeAdditional);
	}
	
	public void initPostion(IntegerCounter positionCnt) {
		positionCnt.init();
	}
	
	public final boolean useAdditional() {
		return !mergeAdditional;
	}
	
	/**
	 * An empty cnDicStr compiles only the user dictionary into data/udic.dcd and reloads it.
	 * Otherwise both dictionaries are compiled into JIANA_HOME with no reload. cnDicStr must not
	 * be null because equals is called on it.
	 */
	public final void updateUserDic(String userDicStr, String cnDicStr)
	{
		if(cnDicStr.equals("")) {
			DQUniUserDic.compileDic(new StringReader(userDicStr), JIANA_HOME+"/data/udic.dcd", JIANA_HOME);
			extractor.reloadSysUserDics();
		} else DQUniUserDic.compile(new StringReader(userDicStr), new StringReader(cnDicStr)
										, "udic.dcd", JIANA_HOME);
	}
	
	public final void updateUserDic(String userDicStr, String cnDicStr, String jianaVersion)
	{
		// The versioned file name goes into the simulation or the normal home, chosen by
		// isSimulation, and is reloaded so that the applied dictionary takes effect.
		String USERDIC = "udic" + jianaVersion + ".dcd";
		DQUniUserDic.compile(new StringReader(userDicStr), new StringReader(cnDicStr)
				, USERDIC, isSimulation? JIANA_SIM_HOME : JIANA_HOME);
		extractor.reloadSysUserDics();
	}
	
	public final void reloadUserDic() {
		extractor.reloadSysUserDics();
	}
	
	/**
	 * Compiles into the fixed, unversioned file names under JIANA_HOME without reloading; the
	 * versioned overload below reloads.
	 */
	public final void updateUserCnDic(String userCnDicStr) throws IOException
	{
		new DQUniCnDic();
		
		DQUniCnDic.compile(new StringReader(userCnDicStr), "fcndic.dcd", "lcndic.dcd", JIANA_HOME);
	}
	
	public final void updateUserCnDic(String userCnDicStr, String jianaVersion) throws IOException
	{
		String FCNDIC = "fcndic" + jianaVersion + ".dcd";
		String LCNDIC = "lcndic" + jianaVersion + ".dcd";
		
		DQUniCnDic.compile(new StringReader(userCnDicStr), FCNDIC, LCNDIC, isSimulation? JIANA_SIM_HOME : JIANA_HOME);
		extractor.reloadCnDics();
	}
	
	public final void reloadUserCnDic() {
		extractor.reloadCnDics();
	}
	
	public void	setValue(String delim)
	{
	}
	
	/**
	 * Order matters here. The buffer is analyzed before the counts, segment arrays and seekers are
	 * read from it, and the old queues are replaced rather than cleared.
	 */
	public void	setInput(char[] symbol, boolean mergeAdditional) throws IRException
	{
		prefetched = false;
		nexted = new LinkedList<CharVector>();
		nextedAdditional = new LinkedList<AdditionalResult>();
		latest = null;
		biExtractorOffset = -1;
		biExtractorLength = -1;
		subExtractorOffset = -1;
		subExtractorLength = -1;
		extractorOffset = -1;
		extractorLength = -1;
		
		biExtractor.init();
		
	    // After analyze, cb holds the term, additional-term and segment arrays that nextCore,
	    // checkAdditional and ensurePrefetched index into.
	    cb.init(symbol);
	    extractor.analyze(cb);
		nounRemain		= cb.nTerm;
		additionalRemain = cb.nAdditional;
		nounCount = 0;
		additionalCount = 0;
		eojStart = cb.eojStart;
		eojLength = cb.eojLength;
		eojSize = cb.nEoj;
		assert(eojStart.length == eojLength.length);
		eojTag = new boolean[eojSize];
		currentEoj	=	0;
		this.mergeAdditional = mergeAdditional;
		
		// The model sub-extractor gets the whole input, so its span is fixed at offset 0 covering
		// every character.
		if(useModel) {
			subExtractor.setInput(symbol);
			subExtractorOffset = 0;
			subExtractorLength = symbol.length;
		}
		
		// Each seeker receives the freshly analyzed buffer, so seekers must be added before
		// setInput to see this input.
		ntss.reset();
		while(ntss.hasNextSeeker()) {
			ntss.getCurrentSeeker().initSetInput(cb);
			ntss.nextSeeker();
		}

		return;
	}
	
	// 하나의 term observation을 가져옴
	protected	abstract	boolean	nextCore(CharVector result)	throws IRException;
	
	// 하나의 term observation을 가져옴
	public	final	boolean	next(CharVector result)	throws IRException
	{
		// The first call after setInput fills the queue; later calls only pop, so next and
		// nextAdditional may be interleaved freely.
		ensurePrefetched();

		if(!nexted.isEmpty()) {
			CharVector	res = nexted.removeFirst();
			// The result shares the queued vector's array rather than copying it.
			result.init(res.vector, res.start, res.length);
			return true;
		}
		
		return false;
	} // end next()
	
	/**
	 * The counter is advanced even when no term is left to return.
	 */
	public boolean next(CharVector termBuffer, IntegerCounter counter) throws IRException {
		counter.countUp();
		return next(termBuffer);
	}

	// 하나의 additional term observation을 가져옴
	public	final	boolean	nextAdditional(AdditionalResult result)
		throws IRException
	{
		ensurePrefetched();
		
		if(!nextedAdditional.isEmpty()) {
			result.copyOf(nextedAdditional.removeFirst());
			return true;
		}
		
		return false;
	} // end nextAdditional
	
	/**
	 * Every term from nextCore is queued with the span of the extractor named in latest. A term
	 * with latest unset aborts with IllegalArgumentException.
	 */
	private final void ensurePrefetched() throws IRException {
		if(!prefetched) {
			CharVector result = new CharVector();
			LinkedList<PositionalTermExtractor.Position> information = new LinkedList<PositionalTermExtractor.Position>();
			
			while(nextCore(result)) {
				nexted.add(result);
				if(latest == Extractors.BILINGUAL) {
					information.add(new PositionalTermExtractor.Position(biExtractorOffset, biExtractorLength));
				} else if(latest == Extractors.SUBEXTRACTOR) {
					information.add(new PositionalTermExtractor.Position(subExtractorOffset, subExtractorLength));
				} else if(latest == Extractors.EXTRACTOR) {
					information.add(new PositionalTermExtractor.Position(extractorOffset, extractorLength));
				} else {
					throw new IllegalArgumentException();
				}
				
				result = new CharVector();
			}
			
			CharVector additionalTerm = new CharVector();
			// Runs only when additional terms are kept separate; in merged mode checkAdditional
			// has already fed them through nextCore.
			while(!mergeAdditional && additionalRemain > 0) {
				// An additional term's span runs from the start of its first morpheme term to the
				// end of its last one.
				int start = cb.termStart[cb.additionalMFrom[additionalCount]];
				int length = (cb.termStart[cb.additionalMTo[additionalCount]] + cb.termLength[cb.additionalMTo[additionalCount]]) - start;
				additionalTerm.init(cb.additional, cb.additionalStart[additionalCount], cb.additionalLength[additionalCount]);
				
				AdditionalResult additionalResult = new AdditionalResult(CharVector.valueOf(additionalTerm.toCharArray()));
				int index = 0;
				for(Iterator<PositionalTermExtractor.Position> infoIterator = information.iterator();infoIterator.hasNext();) {
					PositionalTermExtractor.Position next = infoIterator.next();
					// Collects the indices of queued terms lying wholly inside that span. For
					// example, with a span of start 3 and length 6 (chars 3 to 9), a term at
					// offset 3 with length 2 and one at offset 5 with length 4 are included. A
					// term at offset 8 with length 3 ends at 11 and is left out.
					if(start <= next.offset && next.offset + next.length <= start + length) 
						additionalResult.constitution.add(index);
					index++;
				}
				
				nextedAdditional.add(additionalResult);
				additionalRemain--;
				additionalCount++;
			}
			information.clear();
			information = null;
			
			prefetched = true;
		}
	}
	
	// 병합할 additional observation이 있으면 result에 담고 true를 리턴함
	protected final	boolean	checkAdditional(CharVector result)
	{
		// Subclasses call this from nextCore in merged mode to emit additional terms inline. It
		// sets latest to EXTRACTOR with the covered span so ensurePrefetched records the right
		// position. The characters are copied into a new array so the result does not point into
		// the buffer.
		if(mergeAdditional && additionalRemain > 0){
			extractorOffset = cb.termStart[cb.additionalMFrom[additionalCount]];
			extractorLength = (cb.termStart[cb.additionalMTo[additionalCount]] + cb.termLength[cb.additionalMTo[additionalCount]]) - extractorOffset;
			
			char[] copied = new char[cb.additionalLength[additionalCount]];
			System.arraycopy(cb.additional, cb.additionalStart[additionalCount], copied, 0, copied.length);
			result.init(copied, 0, copied.length);
			additionalRemain--;
			additionalCount++;
			latest = Extractors.EXTRACTOR;
			return true;
		} else return false;
	} // end checkAdditional
	
	public void setValue(String key, String value){}
	public	String	getValue(String key)	{return "";}
	public	boolean	useLanguage() {return true;}
	
	/**
	 * Scans for the UKALL seeker and keeps a cast reference to it. The set is reset before and
	 * after the scan so callers start from its first seeker.
	 */
	public void	setNextTermSeekers(NextTermSeekers ntss)	throws IRException {
		this.ntss = ntss;
		this.ntss.reset();
		while(this.ntss.hasNextSeeker()) {
			if(this.ntss.getCurrentSeeker().getName().equals(TermDerivativeType.UKALL.getName())) {
				uks = (UkallSeeker) this.ntss.getCurrentSeeker();
				break;
			}
			this.ntss.nextSeeker();
		}
		this.ntss.reset();		
	}

	public	NextTermSeekers getNextTermSeekers()	{
		return ntss;
	}

	public	void	add(NextTermSeeker seeker)	throws IRException {
		ntss.add(seeker);
	}

	public	boolean	nextSeeker()	{
		return ntss.nextSeeker();
	}

	public	boolean hasNextSeeker()	{
		return ntss.hasNextSeeker();
	}

	public void selectSeeker(String name) throws IRException {
		ntss.selectSeeker(name);
	}
	
	public	boolean	nextOthers(CharVector result) {
		return	ntss.nextOthers(result);
	}

	public	void	reset()	{
		ntss.reset();
	}
	
	///////////////////////////////////////////////////////////////////////
	// 중간 Symbol을 읽어 Term을 추출함 //
	///////////////////////////////////////////////////////////////////////
	public	abstract class	AbstractBilingualExtractor	implements	TermExtractor
	{
		/**
		 * This is an inner class of the enclosing extractor. Each instance builds its own bigram,
		 * stemming and model-name extractors for subclasses to use.
		 */
		protected	BigramExtractor	bigramExtractor;
		protected	PorterStemExtractor	porterStemExtractor;
		protected	ModelNameExtractor	modelExtractor;
		
		public	AbstractBilingualExtractor()
		{
			bigramExtractor	=	new	BigramExtractor();
			porterStemExtractor	=	new PorterStemExtractor();
			modelExtractor	=	new ModelNameExtractor();
		}
		
		protected	char[]	symbol = null;
		protected	int		symbolEnd = 0;
		protected	int		nowPos = 0;	
		
		public	void	init()
		{
			symbol = null;
			symbolEnd = 0;
			nowPos = 0;
			return;
		}
		
		public void	setInput(char[] symbol, int start, int length) throws IRException
		{	setInput(symbol, start, length, false);	}
		
		public void	setInput(char[] symbol) throws IRException
		{	setInput(symbol, false);	}
		
		public void	setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException
		{	setInput(symbol);	}
		
		public void	setInput(char[] symbol, boolean mergeAdditional) {
			setInput(symbol, 0, symbol.length, mergeAdditional);
			return;
		}
		
		/**
		 * The array is stored without copying, and symbolEnd is exclusive: start 2 with length 5
		 * gives symbolEnd 7.
		 */
		public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) {
			this.symbol = symbol;
			this.nowPos = start;
			symbolEnd = start + length;
		}
		
		public boolean nextRemnant(CharVector result) throws IRException {
			return false;
		}
		
		public void close() {}
		
		// 하나의 additional term observation을 가져옴
		public	boolean	nextAdditional(AdditionalResult result)
			throws IRException
		{return false;}
		
		public boolean	useAdditional()	{return false;}
		
		public void setValue(String key, String value){}
		public	String	getValue(String key)	{return "";}
		public	boolean	useLanguage() {return false;}
		
		public	boolean next(CharVector termBuffer, AtomicBoolean isExtended) throws IRException {
			return next(termBuffer);
		}
	} // end AbstractBilingualExtractor class
	
	///////////////////////////////////////////////////////////////////////
	// 중간 Symbol을 읽어 Term을 추출함 //
	///////////////////////////////////////////////////////////////////////
	public	final	class	BigramExtractor	implements	TermExtractor
	{
		/**
		 * nowPos is the scan cursor over the whole input. wordStart and wordEnd bound the current
		 * word, and wordFound means that word still has windows left to emit.
		 */
		protected char[] symbol;
		protected int symbolEnd;
		protected int nowPos;
		
		protected	int	wordStart;
		protected	int	wordEnd;
		protected	boolean wordFound;
		
		public void	setInput(char[] symbol, int start, int length) throws IRException
		{	setInput(symbol, start, length, false);	}
		
		public void	setInput(char[] symbol) throws IRException
		{	setInput(symbol, false);	}
		
		public void	setInput(char[] symbol, boolean left, boolean right, boolean center) throws IRException
		{	setInput(symbol);	}
		
		public void	setInput(char[] symbol, boolean mergeAdditional) {
			setInput(symbol, 0, symbol.length, mergeAdditional);
		}

		public void setInput(char[] symbol, int start, int length, boolean mergeAdditional) {
			this.symbol = symbol;
			nowPos = start;
			symbolEnd = start + length;
			wordFound = false;
		}
		
		/**
		 * Emits a word of up to two characters whole and ends it. Otherwise it emits the first two
		 * characters and slides one place. For ABCD this gives AB, BC and CD over three calls.
		 */
		protected	boolean extractNGram(CharVector	result)
		{
			if(wordEnd - wordStart <= 2) {
				result.init(symbol, wordStart, wordEnd - wordStart);
				wordFound	=	false;
				return	true;
			} else {
				result.init(symbol, wordStart, 2);
				wordStart++;
				return	true;
			}
		}
		
		/**
		 * A pending word is finished before scanning resumes. Each maximal run of one character
		 * class counts as a word. ASCII characters are uppercased in place in the input array as
		 * they are classified.
		 */
		public boolean next(CharVector	result)
		{
			if(wordFound) {
				extractNGram(result);			
				return	true;
			}
			
			// Only this check ends extraction; once every word is finished and the cursor reaches
			// symbolEnd, false is returned.
			if(nowPos >= symbolEnd) return false;
			
			char	ch = symbol[nowPos];
			int		thisType, lastType;
			// Characters from 0xAC00 to 0xD7A3 are precomposed Hangul syllables; other non-ASCII
			// characters fall into TYPE_OTHER.
			if(ch < 128) {
				thisType = C_TYPE[ch];
				symbol[nowPos] = C_CHAR[ch];
			} else if(ch >= 0xac00 && ch < 0xd7a4) {
				thisType = TYPE_HANGUL;
			} else {
				thisType = TYPE_OTHER;
			}
			lastType = thisType;
			int	wordStart = nowPos;
			
			nowPos++;
			while(nowPos < symbolEnd) {
				ch = symbol[nowPos];
				if(ch < 128) {
					thisType = C_TYPE[ch];
					symbol[nowPos] = C_CHAR[ch];
				} else if(ch >= 0xac00 && ch < 0xd7a4) {
					thisType = TYPE_HANGUL;
				} else {
					thisType = TYPE_OTHER;
				}
				
				// The cursor stays on the character whose class differs, so the next scan starts
				// the next word there. The local wordStart and lastType updates below are
				// discarded on return.
				if(lastType != thisType) {
					this.wordStart = wordStart;
					wordEnd = nowPos;
					wordFound = true;
	
					extractNGram(result);
					
					wordStart = nowPos;
					lastType = thisType;
					return true;
				} // end if

				
				nowPos++;
			} // end while
			
			// Always true here, since the cursor moved past the run's first character. The final
			// run reaching the end of the input is emitted.
			if(wordStart < nowPos) {
				this.wordStart = wordStart;
				wordEnd = nowPos;
				wordFound = true;
				extractNGram(result);
				return true;
			} else return false;
		} // end next()
		
		public boolean nextRemnant(CharVector result) throws IRException {
			return false;
		}
		
		public void close() {}
		
		// 하나의 additional term observation을 가져옴
		public	boolean	nextAdditional(AdditionalResult result)
			throws IRException
		{return false;}
		
		
		public boolean	useAdditional()	{return false;}
		
		public void setValue(String key, String value){}
		public	String	getValue(String key)	{return "";}
		public	boolean	useLanguage() {return false;}
		
		public boolean	nextOthers(CharVector result) throws IRException {
			throw new IRException("Not supported method.");
		}
		
		public	boolean	next(CharVector termBuffer, AtomicBoolean isExtended) throws IRException {
			return next(termBuffer);
		}
	} // end BigramExtractor class
	
	//////////////////////////////////////////////////////////
	// Fields	//
	//////////////////////////////////////////////////////////

	protected	static	final	int	TYPE_ALPHA_NUM =	1;
	protected	static	final	int	TYPE_HANGUL =	2;
	protected	static	final	int	TYPE_OTHER =	3;
	/**
	 * Lookup tables for ASCII, indexed by char value, used by BigramExtractor to classify and
	 * uppercase characters.
	 */
	protected	static	final	int[]	C_TYPE = new int[128];
	protected	static	final	char[]	C_CHAR = new char[128];
	static {
		for(int i = 0; i < 128; i++) {
			char ch = (char) i;
			// Letters and digits, plus the characters . @ # $ %, count as alphanumeric, so a
			// string like a.b@c stays one run. Every other ASCII character is TYPE_OTHER.
			if(Character.isLetterOrDigit(ch)) C_TYPE[i] = TYPE_ALPHA_NUM;
			else if(ch == '.' || ch == '@' || ch == '#' || ch == '$' || ch == '%')
				C_TYPE[i] = TYPE_ALPHA_NUM;
			else C_TYPE[i] = TYPE_OTHER;
			
			// Non-letters map to themselves, so the table only changes lowercase ASCII letters.
			C_CHAR[i] = Character.toUpperCase(ch);
		}
	}
}
