/*
 * An XMLSerializable that can also supply an MSV DocumentDeclaration validator and its primary
 * interface Class.
 */
package com.seldatix.ir.common.setting.serversetting.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

public interface ValidatableObject
  extends XMLSerializable
{
  DocumentDeclaration createRawValidator();
  Class getPrimaryInterface();   
}
