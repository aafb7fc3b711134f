package com.seldatix.ir.dbwatcher;

import com.seldatix.commons.typebuffer.StringBuilder;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;

/**
 * Removes HTML tags from text.
 */
public class HtmlTagRemover {

	/**
	 * A literal U+FFFF in the input cannot be told apart from the end, so scanning stops there.
	 */
	private static final char EOF = '\uffff'; // returned once the input is exhausted
	/**
	 * The position in this array is the value the trie returns. fireTagAction treats 0 as SCRIPT
	 * and 1 as STYLE, so those two must stay first; every other entry only causes a line break.
	 */
	private static final String[] tags = {"SCRIPT", "STYLE", "BLOCKQUOTE", "BODY", "BR", "CENTER", "DD", "DIR", "DIV", "DL", "DT", "FORM", "H1", "H2", "H3", "H4", "H5", "H6", "HEAD", "HR", "HTML", "ISINDEX", "LI", "MENU", "NOFRAMES", "OL", "P", "PRE", "TD", "TH", "TITLE", "UL"};

	/**
	 * Scan state lives in these fields, so one instance serves one removeTag call at a time.
	 * setInput resets it for each call.
	 */
	private char input[];
	private int position;
	private int limit;
	private final CharVector result = new CharVector();
	private StringBuilder output;
	private boolean inScript;
	private boolean inStyle;
	private boolean newLineAdded;
	private boolean whiteSpaceAdded;
	private final FieldNameTrieIndex tagIndex = new FieldNameTrieIndex();

	public HtmlTagRemover() {
		for(int i=0; i<tags.length; i++) {
			try {
				// If a put fails, the stack trace is printed and that tag stays unknown, so it
				// neither breaks lines nor toggles script/style.
				tagIndex.put(tags[i], i);
			} catch (IRException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		HtmlTagRemover tagRemover = new HtmlTagRemover();
		StringBuilder output = new StringBuilder();
		// Prints "1", "1", "1", "aa" on separate lines, because each BR or DD adds one line break.
		String html = "1<BR>1<BR>1<DD>aa";
		tagRemover.removeTag(output, html);
		System.out.println(output.toString());
	}

	/**
	 * Removes HTML tags from the input and appends the remaining text to output
	 *
	 * @param output the StringBuilder where the result is to be stored
	 * @param input an array of chars - this is what is scanned
	 * @param offset offset into the input array
	 * @param length number of chars in the input array to scan
	 */
	public void removeTag(final StringBuilder output, final char input[], final int offset, final int length) {
		this.output = output;
		setInput(input, offset, length);
		try {
			// Each true return leaves one text run in result. Tags, remarks and closed JSP blocks
			// produce no run and are never appended.
			while (nextNode(false)) {
				output.append(result.vector, result.start, result.length);
			}
		}
		catch (IOException e) {
			// Text appended before the failure stays in output.
			e.printStackTrace();
		}
	}

	public void removeTag(final StringBuilder output, final String str) {
		// Scans the whole string; a null str throws NullPointerException.
		removeTag(output, str.toCharArray(), 0, str.length());
	}

	/**
	 * Handles a tag name: tracks SCRIPT/STYLE blocks and emits a line break for block-level tags.
	 * @param offset - start of the tag name in the input; a leading '/' marks an end tag
	 * @param length - length of the tag name
	 * @throws IOException
	 */
	private void fireTagAction(int offset, int length) throws IOException{
		// There is nothing to look up for an empty name.
		if(0==length)
			return;

		boolean bEndTag = false;
		// "</div>" arrives as "/div", so the slash is stripped before the lookup. It only changes
		// what SCRIPT and STYLE do.
		if (input[offset] == '/') {
			offset++;
			length--;
			bEndTag = true;
		}

		switch(tagIndex.get(input, offset, length)){
		case -1:
			// not a known tag
			break;
		case 0:
			// The flag is a plain boolean, so one closing tag ends any number of nested opening
			// ones.
			inScript = !bEndTag;
			break;
		case 1:
			inStyle = !bEndTag;
			break;
		default:
			// Consecutive block tags give a single '\n'. The flag is cleared only when nextNode
			// returns the next text run.
			if(!newLineAdded)
			{
				output.append('\n');
				newLineAdded = true;
			}
			break;
		}

	}

	/**
	 * Once position reaches limit it stops advancing, and every further call returns EOF.
	 */
	private char getCharacter() {
		if (position < limit)
			return input[position++];
		else
			return EOF;

	}

	private int getPosition() {
		return position;
	}

	/**
	 * quotesmart is handed to parseString and parseRemark. With false, quotes and '/' are ordinary
	 * text.
	 */
	private boolean nextNode(final boolean quotesmart) throws IOException {
		char ch;
		boolean filled = false;
		int start;

		while (!filled)
		{
			start = getPosition();
			ch = getCharacter();
			switch (ch)
			{
			case '<':
				ch = getCharacter();
				// A lone '<' at the very end is kept as text.
				if (EOF == ch)
				{
					setResult(start, getPosition()); // return '<' rather than empty string
					filled = true;
				}
				else if ('%' == ch)
				{
					// Steps back onto '%' so parseJsp starts by reading it.
					retreat();
					filled = parseJsp(start);
				}
				else if (('/' == ch) || ('%' == ch) || (Character.isLetter(ch)))
				{
					// Steps back so parseTag reads the name, or the '/' of an end tag, itself.
					retreat();
					filled = parseTag(start);
				}
				else if ('!' == ch)
				{
					ch = getCharacter();
					if (EOF == ch)
					{
						setResult(start, getPosition()); // return '<' rather than empty string
						filled = true;
					}
					else if ('>' == ch)
						// empty tag - just skip it
						filled = false;
					else
					{
						// Position is now on the '-', which parseRemark expects to read first.
						retreat();
						if ('-' == ch)
							filled = parseRemark(start, quotesmart);
						else
						{
							// The second step back leaves position on '!', so "<!DOCTYPE" is
							// parsed as a tag named "!DOCTYPE", which matches no known tag.
							retreat();
							filled = parseTag(start);
						}
					}
				}
				else
				{
					// A '<' followed by something that cannot start a tag, such as "< " or "<1",
					// is kept as text from the '<' on.
					filled = parseString(start, quotesmart);
				}
				break;
			case EOF:
				return false;
			default:
				// Puts the character back so parseString sees it, including an ESC that starts a
				// JIS shift.
				retreat();
				filled = parseString(start, quotesmart);
				break;
			}

			if (filled) {
				// if in script or style...toss
				if (inStyle || inScript) {
					filled = false;
				}

				// if whitespace...toss
				boolean isWhiteSpaceOnly = true;
				int offset = result.start;
				int length = result.length;
				for(int i=0; i<length; i++) {
					if(!Character.isWhitespace(input[offset + i])) {
						isWhiteSpaceOnly = false;
						break;
					}
				}
				if(isWhiteSpaceOnly) {
					// add a whitespace
					if(!whiteSpaceAdded) {
						output.append(' ');
					}
					filled = false;
				}
			}
		}

		// Only reached when a run is returned, so the next block tag may add a fresh line break.
		newLineAdded = false; // reset
		return true;

	}

	/**
	 * Reads a "<%...%>" block with position on the '%'. A block closed by "%>" is dropped (false);
	 * otherwise the text from '<' is returned through parseString (true).
	 */
	private boolean parseJsp(final int start)
	{
		char ch;
        int state = 0;
        boolean done = false;
        // position where the code of the jsp block starts, 0 if none was found
        int code = 0;

        while (!done)
        {
            ch = getCharacter ();
            switch (state)
            {
                case 0: // '<'
                    switch (ch)
                    {
                        case '%':
                            state = 1;
                            break;
                        default:
                            done = true;
                            break;
                    }
                    break;
                case 1: // '%'
                    switch (ch)
                    {
                        case EOF:
                        case '>':
                            done = true;
                            break;
                        case '=':
                        case '@':
                            // For "<%=" and "<%@" the code starts after the marker; otherwise it
                            // starts at the character just read.
                            code = getPosition ();
                            state = 2;
                            break;
                        default:
                            state = 2;
                            code = getPosition () - 1;
                            break;
                    }
                    break;
                case 2: // code
                    switch (ch)
                    {
                        case EOF:
                        case '>':
                            // A bare '>' or EOF ends the scan only if nothing but spaces follows
                            // up to a line end or the input end. The block then counts as
                            // unterminated.
                            do
                            {
                                ch = getCharacter ();
                                if ((EOF == ch) || ('\n' == ch) || ('\r' == ch))
                                {
                                    done = true;
                                    break;
                                }
                            }
                            while (' ' == ch);
                            break;
                        case '\"': // string
                        case '\'': // another string
                            // The quote character itself becomes the state: 34 for '"', 39 for
                            // '\''.
                            state = ch;
                            break;
                        case '%': // %
                            state = 3;
                            break;
                        case '/': // comment or '/'
                            // Comments inside the code are skipped, so a "%>" inside them does not
                            // close the block.
                            ch = getCharacter ();
                            if ('/' == ch) // EOL comment
                            {
                                while (true)
                                {
                                	ch = getCharacter ();
                                    if (EOF == ch)
                                    {
                                        done = true;
                                        break;
                                    }
                                    else if ('\n' == ch)
                                        break;
                                    else if ('\r' == ch)
                                        break;
                                }
                            }
                            else if ('*' == ch) // multi-line comment
                            {
                                while (true)
                                {
                                	ch = getCharacter ();
                                    if (EOF == ch)
                                        break;
                                    else if ('*' == ch)
                                    {
                                    	ch = getCharacter ();
                                        if ('*' == ch)
                                            retreat ();
                                        else
                                        {
                                            if (EOF == ch)
                                                break;
                                            else if ('/' == ch)
                                                break;
                                        }
                                    }
                                }
                            }
                            else
                                retreat ();
                            break;
                        default: // catch all
                            break;
                    }
                    break;
                case 3: // '%' inside code
                    switch (ch)
                    {
                        case '>':
                            state = 4;
                            done = true;
                            break;
                        case EOF:
                            done = true;
                            break;
                        default:
                            state = 2;
                            break;
                    }
                    break;
                default:
                    // A line end also closes a single-quoted string but not a double-quoted one.
                    if ((39 == state) || (34 == state)) // string
                    {
                        switch (ch)
                        {
                            case EOF:
                                done = true;
                                break;
                            case '\n':
                            case '\r':
                            case '\'':
                                if (39 == state)
                                    state = 2;
                                break;
                            case '\"':
                                if (34 == state)
                                    state = 2;
                                break;
                            default: // catch all
                                break;
                        }
                    }
                    else
                        throw new IllegalStateException (
                            "how the fuck did we get in state " + state);
            }
        } /* while */


        // State 4 only follows a "%>" close.
        if (4 == state)
        {
            if (0 != code)
            {
                state = getPosition() - 2; // 2 for %>
                return false;
            }
            else
                throw new IllegalStateException ("jsp with no code!");
        }
        else
        {
            // come from terminated by tag
            parseString(start, true);
            return true;
        }
	}

	/**
	 * Called with position on the first '-' after "<!". A complete "<!--...-->" is dropped;
	 * anything not starting "<!--" is returned as text from the '<'.
	 */
	private boolean parseRemark(final int start, final boolean quotesmart) {
        char ch;
        int state = 0;
        boolean done = false;

        while (!done)
        {
            ch = getCharacter ();
            if (EOF == ch)
            {
                done = true;
                // An unterminated remark swallows the rest of the input and yields nothing.
                continue;
            }
            switch (state)
            {
            case 0:
                if ('>' == ch)
                    done = true;
                if ('-' == ch)
                    state = 1;
                else // should parse as string so format is preserved
                {
                	parseString(start, quotesmart);
                	return true;
                }
                break;
            case 1: // '-'
                if ('-' == ch)
                {
                    // this will take care of <!-->, and <!-- -->
                	ch = getCharacter ();
                    if (EOF == ch)
                        done = true;
                    else if ('>' == ch)
                        done = true;
                    else
                    {
                        // Puts back the character after "<!--" so it is examined as remark
                        // content.
                        retreat();
                        state = 2;
                    }
                }
                else
                {
                	parseString(start, quotesmart);
                	return true;
                }
                break;
            case 2: // parse chars looking for '-' (care for EOF)
                if ('-' == ch)
                    state = 3;
                else if (EOF == ch)
                    // string must not have correctly terminated
                {
                	parseString(start, quotesmart);
                	return true;
                }
                break;
            case 3: // we've found one
                if ('-' == ch)
                    state = 4;
                else
                    state = 2;
                break;
            case 4: // look for '>'
                // After "--", a '>' closes the remark. '!', '-' and whitespace keep waiting, so
                // "--!>" and "-- >" also close it.
                if ('>' == ch)
                    done = true;
                else if ((('!' != ch) && ('-' != ch) && !Character.isWhitespace (ch)))
                    state = 2;
                break;
            default:
                throw new IllegalStateException (
                    "how the fuck did we get in state " + state);
            }
        }
        // the remark is skipped
        return false;
    }

	/**
	 * Collects text from start up to EOF or the next likely tag opener. It always fills result and
	 * returns true.
	 */
	private boolean parseString(final int start, final boolean quotesmart){

        char ch;
        char quote = 0;
        boolean done = false;

        while (! done)
        {
            ch = getCharacter ();
            switch (ch)
            {
            case EOF:
                done = true;
                break;
            case 27: // ESCAPE (27)
                ch = getCharacter ();
                if (EOF == ch)
                    done = true;
                else if ('$' == ch) // $B - shift in shift out characters above 127
                {
                	// After ESC $ B, scanJIS consumes through the closing ESC ( J, so no '<'
                	// inside the shifted run ends the text. The whole run stays in the result.
                	ch = getCharacter ();
                    if (EOF == ch)
                        done = true;
                    else if ('B' == ch)
                        scanJIS (); // wades through jis to find next tag
                    else
                    {
                        // Not ESC $ B, so position goes back onto '$' and it is read as ordinary
                        // text.
                        retreat ();
                        retreat ();
                    }
                }
                else
                    retreat ();
                break;
            default:
                if (quotesmart && (0 == quote) &&
                    (('\'' == ch) || ('\"' == ch)))
                    quote = ch;
                else if (quotesmart && (0 != quote) && ('\\' == ch))
                {
                	ch = getCharacter ();
                    // A backslash consumes the next character only if it is a backslash or the
                    // open quote, so \" does not close the string.
                    if (EOF != ch)
                        if (('\\' != ch) && (ch != quote))
                            retreat ();
                }
                else if (quotesmart && (ch == quote))
                    quote = 0;
                else if ((quotesmart && (0 == quote)) && ('/' == ch)) // comment check
                {
                	ch = getCharacter ();
                    if (EOF == ch)
                        done = true;
                    else if ('/' == ch)
                    {
                        do
                        {
                        	ch = getCharacter ();
                        }
                        while ((EOF != ch) && ('\n' != ch));
                    }
                    else if ('*' == ch)
                    {
                        while (true)
                        {
                        	ch = getCharacter ();
                            if ((EOF == ch) || ('*' == ch))
                            {
                            	ch = getCharacter ();
                                if (ch == '*')
                                    retreat ();
                                if ((EOF == ch) || ('/' == ch))
                                    break;
                            }
                        }
                    }
                    else
                        retreat ();
                }
                else if ((0 == quote) && ('<' == ch)) // in case of malformed html, look ahead for start of tag
                {
                	ch = getCharacter ();
                    if (EOF == ch)
                        done = true;
                    else if (('/' == ch) || Character.isLetter (ch) || ('!' == ch) || ('%' == ch))
                    { // either start tag, end tag or comment is coming up, so send text as is
                        done = true;
                        // Both steps back leave position on '<'. The run ends before it and
                        // nextNode parses the tag next; for example, "ab<br>" yields the run "ab".
                        retreat ();
                        retreat ();
                    }
                    else
                        retreat ();
                }
                break;
            }
        }
        // common exit path, the quoted variable is ignored
        setResult (start, getPosition());
        return (true);
    }

	/**
	 * Parses a tag with position on its first character after '<'. The tag is always dropped
	 * (false), except when no name comes first; then the text from '<' is returned.
	 */
	private boolean parseTag(final int start) throws IOException {
        char ch;
        int state = 0;
        boolean done = false;
        boolean first = true;
        // bookmarks[state + 1] records where the character read in each state began. Slots 1 and 2
        // bound the tag name, and 6 marks the end of a name followed by whitespace. State 6 writes
        // slot 7, hence 8 slots.
        final int[] bookmarks = new int[8];

        bookmarks[0] = getPosition(); // must be recorded before any tag chars are read
        while (!done)
        {
            bookmarks[state + 1] = getPosition();
            ch = getCharacter ();
            switch (state)
            {
            case 0: // before name
                if ((EOF == ch)||('>' == ch) || ('<' == ch))           // also catches malformed html
                {
                    if ('<' == ch)
                    {
                        retreat(); // malformed so that  name offset is not included in tag
                        bookmarks[state + 1] = getPosition(); // record new position
                    }
                    done = true;
                    if (first)
                    {
                        setResult (start, getPosition());
                        return (true);
                    }
                }
                else if (first && (ch >= 128)) // handle japanese characters
                {
                    // The node ends with just "<" as text, and this character is read again as the
                    // start of the next run.
                    retreat();
                    setResult (start, getPosition());
                    return (true);
                }
                else if (!Character.isWhitespace (ch))
                {
                    state = 1;
                    first = false;
                }
                break;
            case 1: // parse name
                if ((EOF != ch) && ('>' != ch) && ('<' != ch))         // also catches malformed html
                {
                    if (Character.isWhitespace (ch))
                    {
                        state = 6;
                        // bookmarks[2] is where the whitespace began, i.e. the end of the name. It
                        // is kept in slot 6 for firing the name later.
                        bookmarks[state] = bookmarks[2];
                    }
                    else if ('=' == ch)                             // allow for "<pre ="
                        state = 2;
                }
                else                                                // end of tag while reading a tagname
                {
                    if ('<' == ch)                                  // this tag has _definitely_ ended, so this is a nested tag rather than a missing >
                    {
                        retreat(); // malformed so that  name offset is not included in tag
                        bookmarks[state + 1] = getPosition(); // record new position
                    }
                    
                    // For "<BR>", bookmarks[1] is at 'B' and bookmarks[2] at '>', so the name "BR"
                    // of length 2 is looked up.
                    fireTagAction(bookmarks[1], bookmarks[2]-bookmarks[1]);

                    done = true;
                }
                break;
            case 2: // skip to 1st attribute
                if ((EOF != ch) && ('>' != ch))
                {
                    if ('\'' == ch)
                    {
                        state = 4;
                        bookmarks[state] = bookmarks[3];
                    }
                    else if ('\"' == ch)
                    {
                        state = 5;
                        bookmarks[state] = bookmarks[3];
                    }
                    else if (!Character.isWhitespace (ch))
                        state = 3;
                }
                else
                    done = true;
                break;
            case 3: // parse attribute start
                if ((EOF != ch) && ('>' != ch))
                {
                    if (Character.isWhitespace (ch))
                    {
                        state = 0;
                        bookmarks[state] = bookmarks[4];
                    }
                }
                else
                    done = true;
                break;
            // A '>' inside a quoted value does not close the tag; only the matching quote or EOF
            // leaves the string.
            case 4: // parse a string
                if (EOF == ch)
                {
                    done = true;
                }
                else if ('\'' == ch)
                {
                    state = 0;
                    bookmarks[state] = bookmarks[5] + 1;
                }
                break;
            case 5: // parse b string
                if (EOF == ch)
                    done = true;
                else if ('\"' == ch)
                {
                    state = 0;
                    bookmarks[state] = bookmarks[6] + 1;
                }
                break;
            case 6: // look for equals
                if (EOF == ch)
                {
                    fireTagAction(bookmarks[1], bookmarks[2]-bookmarks[1]);
                    bookmarks[0] = bookmarks[6];
                    retreat();
                    state = 0;
                }
                else if (!Character.isWhitespace (ch))
                {
                    if ('=' == ch)
                    {
                        state = 2;
                        // For "name = value" with spaces, the name end and value start are carried
                        // over as if the '=' followed the name directly.
                        bookmarks[2] = bookmarks[6];
                        bookmarks[3] = bookmarks[7];
                    }
                    else
                    {
                        // The name is fired now, and the next word is stepped back and parsed from
                        // state 0 like a new name. Unless '=' follows it, that word is also passed
                        // to fireTagAction when it ends.
                        fireTagAction(bookmarks[1], bookmarks[2]-bookmarks[1]);
                        bookmarks[0] = bookmarks[6];
                        retreat();
                        state = 0;
                    }
                }
                break;
            default:
                throw new IllegalStateException ("how the fuck did we get in state " + state);
            }
        } /* while */

        // the tag is skipped
        return (false);
    }

	private void retreat() {
		position--;
	}

	/**
	 * Consumes characters through the first ESC ( J, or to EOF. Any other character in between,
	 * including a second ESC, resets the match.
	 */
	private void scanJIS() {
        char ch;
        int state = 0;
        boolean done = false;

        while (!done)
        {
            ch = getCharacter ();
            switch (ch)
            {
            case EOF:
                done = true;
                break;
            case 27: // ESCAPE (27)
                switch (state)
                {
                case 0:
                    state = 1;
                    break;
                default:
                    state = 0;
                    break;
                }
                break;
            case '(':
                switch (state)
                {
                case 1:
                    state = 2;
                    break;
                default:
                    state = 0;
                    break;
                }
                break;
            case 'J':
                switch (state)
                {
                case 2:
                    done = true;
                    break;
                default:
                    state = 0;
                    break;
                }
                break;
            default:
                state = 0;
                break;
            }
        }
    }

	private void setInput(final char[] input, final int offset, final int length) {
		this.input = input;
		position = offset;
		// limit is one past the last character to scan; offset 2 and length 5 scan positions 2 to
		// 6.
		limit = offset + length;
		inScript = false;
		inStyle = false;
		// Starting true means block tags before the first text add no leading line break.
		newLineAdded = true;
		whiteSpaceAdded = true;
	}

	private void setResult(final int start, final int end) {
		// result spans input[start, end) of the caller's array.
		result.init(input, start, end - start);
	}
}
