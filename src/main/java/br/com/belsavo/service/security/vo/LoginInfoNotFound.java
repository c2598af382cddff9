package br.com.belsavo.service.security.vo;

/**
 * Usado para informar ao cliente que não existe nenhuma informação de login
 */
public class LoginInfoNotFound extends LoginInfo
{
    /**
     * Keep this serialization id unchanged so that serialized instances stay compatible.
     */
    private static final long serialVersionUID = -856870135889717013L;   
}
