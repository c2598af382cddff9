/*
 * Resource authorization error reporting code 401, with a message built around the resource name.
 */
package br.com.belsavo.ws.exception;

public class ResourcesUnauthorized extends ResourcesException {

	private static final long serialVersionUID = -87284264338311443L;

	public ResourcesUnauthorized(String nameResources) {
		super("Resources " + nameResources + " not Unauthorized");
	}

	@Override
	public int getCode() {
		return 401;
	}

}
