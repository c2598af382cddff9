/*
 * The contract for finding the next free index in a table column, worked out either from the
 * database or from the agent. The two getNextAvailableIndexFromDb overloads share a Java name, so
 * each annotation gives its overload its own web-service operation name and wrapper classes, which
 * keeps the two apart as web-service operations.
 */
package br.com.belsavo.service;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface DBGeneralService
{

    @WebMethod(operationName = "getNextAvailableIndexFromDbStartByOne")
    @ResponseWrapper(className = "getNextAvailableIndexFromDbStartByOneResponse")
    @RequestWrapper(className = "getNextAvailableIndexFromDbStartByOne")
    int getNextAvailableIndexFromDb(String tableName, String columnName, boolean startByOne, Integer... filters);

    /**
     * This method has no web annotations, unlike the two database overloads.
     */
    int getNextAvailableIndexFromAgent(String tableName, String columnName, Integer[] filters);

    @WebMethod(operationName = "getNextAvailableIndexFromDb")
    @ResponseWrapper(className = "getNextAvailableIndexFromDbResponse")
    @RequestWrapper(className = "getNextAvailableIndexFromDb")
    int getNextAvailableIndexFromDb(String tableName, String startField, Integer[] firstFields);
}
