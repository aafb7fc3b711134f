/*
 * Registers the inherited extension search handler for POST on /extensions/{extensionName}; the
 * no-argument constructor creates an instance without registering it.
 */
package com.seldatix.ir.rest.action.extension;

import com.seldatix.ir.rest.controller.RestController;

public class RestPostSearchExtensionAction extends RestSearchExtensionAction {

	public RestPostSearchExtensionAction(RestController restController) {

		restController.registerUri("POST", "/extensions/{extensionName}", this);
	}

	public RestPostSearchExtensionAction() { }

}
