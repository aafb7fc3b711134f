/*
 * Applies a chain of other result modifiers, named in the query's result modifier list, to the
 * same query and result in list order. Each name is resolved through ExtensionManager. A "mixed"
 * entry or a name with no modifier stops the chain with an IRException, and changes already made
 * to the result stay in place.
 */
package com.seldatix.ir.extension.mixed;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IResultModifier;

import java.util.StringTokenizer;

public class MixedResultModifier implements IResultModifier {
    private static final String LIST_SEPARATORS = " \t,";

    public void modify(Query query, Result result) throws IRException {
        assert(query != null && result != null);

        String list = new String(query.getResultModifierList());
        // Spaces, tabs and commas all act as separators, and repeated separators yield no empty
        // names.
        StringTokenizer tok = new StringTokenizer(list, LIST_SEPARATORS);
        while (tok.hasMoreTokens()) {
            String modifierName = tok.nextToken();

            // Refusing "mixed" keeps this modifier from running itself inside its own chain.
            if (modifierName.equals("mixed")) {
                throw new IRException(IRException.ERROR, "Cannot create MixedResultModifier : MixedResultModifier cannot be called in MixedResultModifier");
            }

            IResultModifier ResultModifier = ExtensionManager.getResultModifier(modifierName);
            if (ResultModifier == null) {
                throw new IRException(IRException.ERROR, "Cannot create MixedResultModifier : null ResultModifier is created.");
            }

            // Each modifier works on the result as the previous ones left it, so list order
            // matters.
            ResultModifier.modify(query, result);
        }
    }
}
