// Stand-in for the BJCA signet component (not served by any registry): an error of the component's calls.
package cn.org.bjca.signet.component.core.exceptions;

public class SignetApiException extends Exception {
    public SignetApiException(String message) {
        super(message);
    }
}
