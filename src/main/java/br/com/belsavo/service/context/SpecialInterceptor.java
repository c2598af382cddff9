package br.com.belsavo.service.context;

/**
 * Interceptors whose exceptions thrown in interceptPre are propagated to the caller.
 *
 */
public interface SpecialInterceptor extends Interceptor {
}
