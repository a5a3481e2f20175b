/*
 * Checked exception that can also carry the connection and subscription an error relates to. Both
 * start out null and are set only by the three-argument constructor or the setters, and the
 * getters return whatever was last stored.
 */
package io.nats.client;

public class NATSException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    private Connection nc;

    private Subscription sub;

    NATSException()
    {
        super();
    }

    public NATSException(String message)
    {
        super(message);
    }

    NATSException(Throwable cause)
    {
        super(cause);
    }

    public NATSException(String message, Exception e)
    {
        super(message, e);
    }

    /**
     * Passes only the cause to the superclass, so the message is the cause's toString text. Either
     * conn or sub may be null.
     */
    public NATSException(Throwable cause, Connection conn, Subscription sub)
    {
        super(cause);
        this.setConnection(conn);
        this.setSubscription(sub);
    }

    public void setConnection(Connection conn)
    {
        this.nc = conn;
    }

    public Connection getConnection()
    {
        return this.nc;
    }

    public void setSubscription(Subscription sub)
    {
        this.sub = sub;
    }

    public Subscription getSubscription()
    {
        return this.sub;
    }
}
