/*
 * Registers the inherited extension search handler for GET on /extensions/{extensionName}; the
 * no-argument constructor creates an instance without registering it.
 */
package com.seldatix.ir.rest.action.extension;

import com.seldatix.ir.rest.controller.RestController;

public class RestGetSearchExtensionAction extends RestSearchExtensionAction {

	public RestGetSearchExtensionAction(RestController restController) {

		restController.registerUri("GET", "/extensions/{extensionName}", this);
	}

	public RestGetSearchExtensionAction() { }

}
