/*
 * Base for matchers that run a java.util.regex pattern over a morpheme tag sequence string. match
 * takes the sequence, hasNext, start and end concern the matches found, and next receives the
 * analyser result and an output vector for the current match.
 */
package com.seldatix.ir.extension.drama.util.expand;

import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.Result;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pattern matching 에 필요한 함수들을 정의한다.
 */
abstract class PatternMatcher {
    protected String name;
    public Pattern pattern;
    public Matcher matcher;

    public PatternMatcher(String name){
        this.name = name ;
    }
    
    /** do pattern matching tag sequence */
    public abstract void match( String tagSeq      );
    public abstract boolean        hasNext(         );
    public abstract int            start(           );
    public abstract int            end(             );
    public abstract boolean        next(
            Result morphResult,
            CharVector out
    );    
}
