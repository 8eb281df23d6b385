/*
 * Checked exception that carries a BillingResult. Every constructor ends in the two-argument one,
 * which uses the result's message as the exception message and keeps the result for getResult.
 */
package com.bravedex.it.billing;

public class BillingException extends Exception
{
    public BillingException(int i, String s)
    {
        this(new BillingResult(i, s));
    }

    public BillingException(int i, String s, Exception exception)
    {
        this(new BillingResult(i, s), exception);
    }

    public BillingException(BillingResult billingResult)
    {
        this(billingResult, null);
    }

    public BillingException(BillingResult billingResult, Exception exception)
    {
        super(billingResult.getMessage(), exception);
        result = billingResult;
    }

    public BillingResult getResult()
    {
        return result;
    }

    /**
     * Package-private and not final, so code in this package can replace the result after
     * construction.
     */
    BillingResult result;
}
