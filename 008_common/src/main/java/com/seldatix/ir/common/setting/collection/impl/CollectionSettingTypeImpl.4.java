package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext;
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

// Lazily builds the schema-based raw validator; the inner unmarshaller binds this object
// back to its unmarshalling context.
public class CollectionSettingTypeImpl
    implements com.seldatix.ir.common.setting.collection.CollectionSettingType, com.sun.xml.bind.JAXBObject, com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject, com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable, com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject
{

    private static com.sun.msv.grammar.Grammar schemaFragment;
    
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if( schemaFragment == null ) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext context) {
            super(context, "----------------------------------------------------------------------------------------------");
        }

        protected Unmarshaller(com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext context, int startState) {
    		this(context);
    		state = startState;
    	}

        public Object owner() {
            return CollectionSettingTypeImpl.this;
        }

    }

}
