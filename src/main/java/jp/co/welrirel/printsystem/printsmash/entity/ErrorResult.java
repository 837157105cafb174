/*
 * Bundles the outcome of checking a set of PrintSmashFileClass files: the error messages found,
 * the files grouped under each error key, and the files that had no error. The constructor routes
 * each argument through its setter, so passing null replaces the empty default collection with
 * null. Each setter keeps the caller's collection object itself rather than a copy, so later
 * changes by the caller show through the getters.
 */
package jp.co.welrirel.printsystem.printsmash.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorResult
{

    private List<String> errors = new ArrayList<>();

    private Map<String, List<PrintSmashFileClass>> resultPerError = new HashMap<>();

    private List<PrintSmashFileClass> noErrorList = new ArrayList<PrintSmashFileClass>();

    public ErrorResult(List<String> errors, Map<String, List<PrintSmashFileClass>> resultPerError, List<PrintSmashFileClass> noErrorList)
    {
        super();
        this.setErrors(errors);
        this.setResultPerError(resultPerError);
        this.setNoErrorList(noErrorList);
    }

    public List<String> getErrors()
    {
        return errors;
    }

    public void setErrors(List<String> errors)
    {
        this.errors = errors;
    }

    public Map<String, List<PrintSmashFileClass>> getResultPerError()
    {
        return resultPerError;
    }

    public void setResultPerError(Map<String, List<PrintSmashFileClass>> resultPerError)
    {
        this.resultPerError = resultPerError;
    }

    public List<PrintSmashFileClass> getNoErrorList()
    {
        return noErrorList;
    }

    public void setNoErrorList(List<PrintSmashFileClass> noErrorList)
    {
        this.noErrorList = noErrorList;
    }
}
