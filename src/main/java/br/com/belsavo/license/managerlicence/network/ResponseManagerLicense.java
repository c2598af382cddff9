/*
 * Minimal JAX-RS Response wrapping a JSON body string. Only hasEntity and readEntity(Class) use
 * that body, decoding it with Gson; the other accessors return null, zero, false or an empty set.
 */
package br.com.belsavo.license.managerlicence.network;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Link;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

class ResponseManagerLicense extends Response {

	/**
	 * Raw JSON text supplied by the constructor and never changed afterwards.
	 */
	private String entity;
	
	public ResponseManagerLicense(String entity) {
		this.entity = entity;
	}

	@Override
	public boolean bufferEntity() {
		return false;
	}

	@Override
	public void close() {

	}

	@Override
	public Set<String> getAllowedMethods() {
		return new HashSet<>();
	}

	@Override
	public Map<String, NewCookie> getCookies() {
		return null;
	}

	@Override
	public Date getDate() {
		return null;
	}

	/**
	 * Returns null even when a body is held; callers must use readEntity(Class) to get the
	 * content.
	 */
	@Override
	public Object getEntity() {
		return null;
	}

	@Override
	public EntityTag getEntityTag() {
		return null;
	}

	@Override
	public String getHeaderString(String headerName) {
		return null;
	}

	@Override
	public Locale getLanguage() {
		return null;
	}

	@Override
	public Date getLastModified() {
		return null;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public Link getLink(String relation) {
		return null;
	}

	@Override
	public Link.Builder getLinkBuilder(String relation) {
		return null;
	}

	@Override
	public Set<Link> getLinks() {
		return null;
	}

	@Override
	public URI getLocation() {
		return null;
	}

	@Override
	public MediaType getMediaType() {
		return null;
	}

	@Override
	public MultivaluedMap<String, Object> getMetadata() {
		return null;
	}

	/**
	 * Always 0, so status-based checks cannot tell success from failure for this response.
	 */
	@Override
	public int getStatus() {
		return 0;
	}

	@Override
	public StatusType getStatusInfo() {
		return null;
	}

	@Override
	public MultivaluedMap<String, String> getStringHeaders() {
		return null;
	}

	@Override
	public boolean hasEntity() {
		return entity != null;
	}

	@Override
	public boolean hasLink(String relation) {
		return false;
	}

	/**
	 * A fresh Gson decodes the stored text into entityType; a null body gives null.
	 */
	@Override
	public <T> T readEntity(Class<T> entityType) {
		Gson gson = new Gson();
		
		T obj = gson.fromJson(entity, entityType);
		
		return obj;
	}

	/**
	 * The generic and annotated readEntity variants ignore the body and return null.
	 */
	@Override
	public <T> T readEntity(GenericType<T> entityType) {
		return null;
	}

	@Override
	public <T> T readEntity(Class<T> entityType, Annotation[] annotations) {
		return null;
	}

	@Override
	public <T> T readEntity(GenericType<T> entityType, Annotation[] annotations) {
		return null;
	}
	
	

}
