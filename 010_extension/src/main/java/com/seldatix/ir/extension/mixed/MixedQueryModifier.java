/*
 * Applies a chain of other query modifiers, named in the query's own modifier list, to the same
 * query in list order. Each name is looked up through ExtensionManager. A "mixed" entry or an
 * unknown name stops the chain with an IRException, and changes made by earlier modifiers stay in
 * place.
 */
package com.seldatix.ir.extension.mixed;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;

import java.util.StringTokenizer;

public class MixedQueryModifier implements IQueryModifier {
    private static final String LIST_SEPARATORS = " \t,";

    public void modify(Query query) throws IRException {
        assert(query != null);

        String list = new String(query.getQueryModifierList());
        // Spaces, tabs and commas all split names, so "a, b" and "a b" give the same two names. An
        // empty list runs nothing.
        StringTokenizer tok = new StringTokenizer(list, LIST_SEPARATORS);
        while (tok.hasMoreTokens()) {
            String modifierName = tok.nextToken();

            // Refusing "mixed" keeps this modifier from being invoked from inside its own chain.
            if (modifierName.equals("mixed")) {
                throw new IRException(IRException.ERROR, "Cannot create MixedQueryModifier : MixedQueryModifier cannot be called in MixedQueryModifier");
            }

            IQueryModifier queryModifier = ExtensionManager.getQueryModifier(modifierName);
            if (queryModifier == null) {
                throw new IRException(IRException.ERROR, "Cannot create MixedQueryModifier : null QueryModifier is created.");
            }

            // Each modifier sees the query as the ones before it left it.
            queryModifier.modify(query);
        }
    }
}
