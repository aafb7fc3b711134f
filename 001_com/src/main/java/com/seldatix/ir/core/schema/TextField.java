/*
 * Declares no members, so implementing it adds only the type itself.
 */
package com.seldatix.ir.core.schema;

public interface TextField 
{
}
