/*
 * Resource-not-found error reporting code 404, with a message that names the resource when one is
 * given.
 */
package br.com.belsavo.ws.exception;

public class ResourcesNotFoundException extends ResourcesException {

	private static final long serialVersionUID = -2314880298099970788L;

	public ResourcesNotFoundException() {
		// The no-argument message keeps two spaces where the name would go.
		super("Resources  not found");
	}

	public ResourcesNotFoundException(String nameResources) {
		super("Resources " + nameResources + " not found");
	}

	@Override
	public int getCode() {
		return 404;
	}

}
