/*
 * Holds one generic key and value pair, with static conversions between lists of pairs, maps, maps
 * of lists and Properties. toMap and toKeyValue convert single values both ways, while
 * MapWithListToList and toMapWithList flatten a map of lists into one pair per element and regroup
 * it.
 */
package br.com.belsavo.service.util.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class KeyValue<K,V> implements Serializable{
	private static final long serialVersionUID = -1830767339453912803L;
	private K key;
	private V value;
	
	
	public KeyValue() {	}
	
	public KeyValue(K key, V value) {
		this.key = key;
		this.value = value;
	}


	public K getKey() {
		return key;
	}
	public V getValue() {
		return value;
	}
	
	/**
	 * Both setters return the argument just stored, so a call can be used inside an expression.
	 */
	public K setKey(K key) {
		this.key = key;
		return key;
	}
	public V setValue(V value) {
		this.value = value;
		return value;
	}
	
	public static <K, V> Map<K, V> toMap(List<KeyValue<K, V>> l){
		HashMap<K, V> map = new HashMap<>();
		// A later pair with an equal key overwrites an earlier one, so [(a,1),(a,2)] yields {a=2}.
		for(KeyValue<K, V> kv: l){
			map.put(kv.getKey(), kv.getValue());
		}
		return map;
	}
	
	public static <K, V> List<KeyValue<K, V>> toKeyValue(Map<K, V> map){
		List<KeyValue<K, V>> l = new ArrayList<KeyValue<K,V>>();
		for(Map.Entry<K, V> e: map.entrySet()){
			l.add(new KeyValue<K, V>(e.getKey(), e.getValue()));
		}
		return l;
	}
	
	public static <K, V> List<KeyValue> MapWithListToList(Map<K, V> map){
		List<KeyValue> l = new ArrayList<KeyValue>();
		for(Map.Entry<K, V> e: map.entrySet()){
			// Each map value must be a List, or this cast fails with ClassCastException; a key
			// with an empty list contributes no pairs.
			List<V> list = (List<V>) e.getValue();
			for (V v : list) {
				l.add(new KeyValue(e.getKey(), v));
				}
		}
		return l;
	}
	
	public static <K, V> Map<K, List<V>> toMapWithList(List<KeyValue> l){
		HashMap<K, List<V>> map = new HashMap<>();
		for(KeyValue<K, V> kv: l){
			// The first pair for a key creates its list and later pairs append in order, so
			// [(a,1),(a,2)] yields {a=[1,2]}.
			if (!map.containsKey(kv.getKey())) {	  
		    	map.put(kv.getKey(), new ArrayList<V>());
			}
			map.get(kv.getKey()).add(kv.getValue());
		}
		return map;
	}
	
	/**
	 * Linear scan that returns the first pair whose key equals id, or null when none does.
	 */
	public static <K, V> KeyValue<K, V> get(List<KeyValue<K, V>> l, K id){
		KeyValue<K, V> obj = null;
		for(KeyValue<K, V> kv: l){
			if(kv.getKey().equals(id)){
				obj = kv;
				break;
			}
		}
		return obj;
	}
	
	public static <K, V> Properties toProperties(List<KeyValue<K, V>> l){
		Properties props = new Properties();
		for(KeyValue<K, V> kv: l){
			props.put(kv.getKey(), kv.getValue());
		}
		return props;
	}

}
