/*
 * Builds XProperty trees from text files in which each non-blank, non-'#' line holds a dotted key,
 * whitespace and a value. The file is first read into ordered key-value pairs. One pass over them
 * then uses two parallel stacks, one of full keys and one of their nodes, to nest each key under
 * the nearest preceding key that is a dotted prefix of it. A missing or unreadable file yields an
 * empty XProperty with time 0 instead of an exception.
 */
package com.seldatix.ir.mgr.emergency.properties;

import com.seldatix.ir.mgr.emergency.EmergencyGlobal;
import com.seldatix.ir.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class XPropertyFactory
{
        private static final char SEPARATOR = '.';
        private static final String EMPTY_STRING = "";
        private static final char COMMENT_PREFIX = '#';
        private static final int FIRST_INDEX = 0;
        private static final int EMPTY_LENGTH = 0;
        static final Logger logger = EmergencyGlobal.logger;

        public static XProperty createFromKeyValueList(String fileName, List<String[]> keyValueList)
        {
                XProperty xprop = new XProperty();

                Stack<String> keyStack = new Stack<String>();
                Stack<XPropertyNode> nodeStack = new Stack<XPropertyNode>();

                xprop.setFileName(fileName);
                // Stores the file's current modification time, or 0 when it cannot be read.
                // XPropertyManager later compares this against the file to decide whether to
                // reparse it.
                xprop.setUpdated(checkModifiedDate(fileName));

                for (String[] keyValue : keyValueList) {
                        String key = keyValue[0];
                        String value = keyValue[1];

                        // Pops entries until the stack top is an ancestor of this key, so a line
                        // must follow its parent. For example, keys a, a.b, a.c give a with
                        // children b and c, because a.b is popped before a.c is placed.
                        while ((!keyStack.isEmpty()) && (!isChildrenOf(key, keyStack.lastElement()))) {
                                keyStack.pop();
                                nodeStack.pop();
                        }

                        // With no ancestor left, the key becomes a root holding its full dotted
                        // name, so a.b.c with no earlier a stays a root named a.b.c.
                        if (keyStack.isEmpty()) {
                                XPropertyNode xNode = new XPropertyNode(key, value);
                                xprop.addRoot(xNode);
                                keyStack.push(key);
                                nodeStack.push(xNode);
                        } else {
                                assert (isChildrenOf(key, keyStack.lastElement()));
                                // The stack keeps full keys while the node gets only the part
                                // after the parent. For example, parent a and key a.b.c give a
                                // child named b.c when no a.b line came before.
                                String properKeyName = getProperKeyName(keyStack.lastElement(), key);
                                XPropertyNode xNode = new XPropertyNode(properKeyName, value);
                                nodeStack.lastElement().addChild(xNode);
                                keyStack.push(key);
                                nodeStack.push(xNode);
                        }
                }

                return xprop;
        }

        private static String getProperKeyName(String parentKey, String childKey) {
                String toDelete = new StringBuilder(String.valueOf(parentKey)).append('.').toString();
                if (childKey.startsWith(toDelete)) {
                        return childKey.substring(toDelete.length());
                }
                return childKey;
        }

        /**
         * True only when candidate is source followed by a '.', e.g. a.b for a, but not ab and not
         * a itself. A repeated key therefore pops its twin and becomes a sibling.
         */
        private static final boolean isChildrenOf(String candidate, String source) {
                if ((source == null) || (candidate == null)) {
                        return false;
                }
                if (candidate.startsWith(source)) {
                        String remain = candidate.substring(source.length());
                        int sepIndex = remain.indexOf('.');
                        if (sepIndex == 0) {
                                return true;
                        }
                }

                return false;
        }

        public static XProperty createFromFileName(String fileName)
                throws IOException
        {
                // An unreadable path gives an empty property carrying the path and time 0, so
                // callers can still register it and refresh it later.
                if (!checkFile(fileName)) {
                        logger.warn(new StringBuilder(String.valueOf(fileName)).append(" is not available currently.").toString());

                        XProperty emptyProperty = XProperty.getEmptyXProperty();
                        emptyProperty.setFileName(fileName);
                        emptyProperty.setUpdated(0L);

                        return emptyProperty;
                }

                List<String[]> keyValueList = readKeyValueFile(fileName);
                return createFromKeyValueList(fileName, keyValueList);
        }

        private static final boolean checkFile(String fileName) {
                File f = new File(fileName);
                if ((f.exists()) && (f.isFile()) && (f.canRead())) {
                        return true;
                }
                return false;
        }

        private static final long checkModifiedDate(String fileName) {
                if (checkFile(fileName)) {
                        File file = new File(fileName);
                        return file.lastModified();
                }
                return 0L;
        }

        private static final List<String[]> readKeyValueFile(String fileName)
                throws IOException
        {
                BufferedReader br = null;
                List<String[]> keyValueList = null;
                String line = null;

                keyValueList = new ArrayList<String[]>();
                br = new BufferedReader(new FileReader(fileName));

                while ((line = br.readLine()) != null) {
                        line = line.trim();
                        // Lines are trimmed first, so indented comments and whitespace-only lines
                        // are skipped too.
                        if ((line.length() != 0) && (line.charAt(0) != '#')) {
                                String[] keyValue = splitAtFirstWhite(line);
                                assert ((keyValue != null) && (keyValue.length == 2));
                                keyValueList.add(keyValue);
                        }
                }
                br.close();

                return keyValueList;
        }

        private static final String[] splitAtFirstWhite(String line)
        {
                for (int i = 0; i < line.length(); i++) {
                        if (Character.isWhitespace(line.charAt(i))) {
                                // Splits at the first whitespace character and trims the rest, so
                                // 'key   some value' gives key and 'some value'. A line without
                                // whitespace gets an empty value.
                                return new String[] { line.substring(0, i), line.substring(i + 1).trim() };
                        }
                }
                return new String[] { line, "" };
        }
}
