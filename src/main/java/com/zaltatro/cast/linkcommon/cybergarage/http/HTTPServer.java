/*
 * Listens for HTTP connections on one address and port and passes each accepted socket to the
 * shared Dispatcher queue as an HTTPSocketRunnable. The expected order is open, then start, which
 * spawns a thread that runs run. stop lets that loop end once its next accept returns, and close
 * releases the socket and resets the bind fields. Request listeners registered here are called in
 * order by performRequestListener, and the timeout value becomes the read timeout of each accepted
 * socket. Failures are logged and, depending on the server type, sent to the monitor as
 * start-server events.
 */
package com.zaltatro.cast.linkcommon.cybergarage.http;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.Monitor;
import com.zaltatro.cast.linkcommon.cybergarage.util.ListenerList;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class HTTPServer implements Runnable {
    public final static String VERSION = "1.0";
    ////////////////////////////////////////////////
    //	Constants
    ////////////////////////////////////////////////

    public final static String NAME = "CyberHTTP";
    public final static int DEFAULT_PORT = 80;
    /**
     * Milliseconds, because it is passed to Socket.setSoTimeout for each accepted connection.
     */
    public final static int DEFAULT_TIMEOUT = 20000;

    private final CastLogger mLogger;

    private final static String TAG = "HTTPServer";

    /**
     * Null whenever the server is not open; isOpened, accept, start and run all test this field.
     */
    private ServerSocket serverSock = null;
    private InetAddress bindAddr = null;
    /**
     * Holds the requested port until bind succeeds, then the port actually bound, which differs
     * when 0 was requested; close resets it to 0.
     */
    private int bindPort = 0;

    public int getBindPort() {
        return bindPort;
    }

    public ServerSocket getServerSock() {
        return serverSock;
    }

    public boolean isOpened() {
        return (serverSock != null) ? true : false;
    }

    public String getBindAddress() {
        return (bindAddr == null) ? "" : bindAddr.toString();
    }

    public Socket accept() throws Exception {
        // Returns null when not open instead of blocking.
        if (serverSock == null)
            return null;
        Socket sock = serverSock.accept();
        // The timeout is read per connection, so a setTimeout call affects only sockets accepted
        // afterwards.
        sock.setSoTimeout(getTimeout());
        return sock;
    }

    public boolean close() {
        if (serverSock == null)
            return true;
        // If close throws, the fields keep their values and false is returned, so isOpened still
        // reports true.
        try {
            serverSock.close();
            // Clearing the fields lets a later open call bind again, since both open overloads
            // return early while serverSock is set.
            serverSock = null;
            bindAddr = null;
            bindPort = 0;
            return true;
        } catch (Exception e) {
            mLogger.e(e.getMessage());
            return false;
        }
    }

    public static String getName() {
        // The result has the form os.name/os.version CyberHTTP/1.0.
        return System.getProperty("os.name") + "/" + System.getProperty("os.version") + " " + NAME + "/" + VERSION;
    }

    ////////////////////////////////////////////////
    //	Run
    ////////////////////////////////////////////////

    private volatile Thread httpServerThread = null;

    public void run() {
        if (isOpened() == false)
            return;

        mLogger.d(TAG, "start run");

        Thread thisThread = Thread.currentThread();
        // Only the thread stored in httpServerThread keeps looping; stop clears the field and a
        // second start replaces it, but a thread blocked in accept sees the change only after
        // accept returns or throws.
        while (httpServerThread == thisThread) {
            Thread.yield();
            Socket sock = null;
            try {
                sock = accept();
            } catch (Exception e) {
                // Any accept failure ends the loop after the message is reported, including the
                // exception a blocked accept raises when the socket is closed.
                trackStartServerInfoEvent(httpServerType + "Http server run exception:" + e.getMessage());
                break;
            }
            if (sock != null) {
                // Handling is queued on the shared Dispatcher, so this thread returns to accept at
                // once; the runnable receives the cast context, this server and the socket.
                Dispatcher.getInstance().enqueue(new HTTPSocketRunnable(mCastContext, this, sock));
            }
        }

        mLogger.d(TAG, "finish run");
    }

    public boolean stop() {
        // Only signals the loop; the socket stays open and bound until close is called.
        httpServerThread = null;
        return true;
    }

    public boolean start() {
        // start needs a prior successful open.
        if (serverSock == null) {
            mLogger.d(TAG, (HTTPServerType.DLNA_SOURCE == httpServerType ? "_DLNA_SEARCH" : "") + " start server failure serverSock null");
            trackStartServerInfoEvent(httpServerType + " start server failure serverSock null");
            return false;
        }

        // The thread name joins the server type, ".HTTPServer/" and the local socket address, so
        // each server thread can be told apart in logs.
        StringBuilder name = new StringBuilder(httpServerType + ".HTTPServer/" + serverSock.getLocalSocketAddress());
        mLogger.d(TAG, (HTTPServerType.DLNA_SOURCE == httpServerType ? "_DLNA_SEARCH" : "") + " start HTTPServer name:" + name);
        httpServerThread = new Thread(this, name.toString());
        httpServerThread.start();
        return true;
    }

    ////////////////////////////////////////////////
    //	Listener
    ////////////////////////////////////////////////

    private ListenerList httpRequestListenerList = new ListenerList();

    public void addRequestListener(HTTPRequestListener listener) {
        httpRequestListenerList.add(listener);
    }

    public void removeRequestListener(HTTPRequestListener listener) {
        httpRequestListenerList.remove(listener);
    }

    ////////////////////////////////////////////////
    //	Timeout
    ////////////////////////////////////////////////

    protected int timeout = DEFAULT_TIMEOUT;

    public synchronized int getTimeout() {
        return timeout;
    }

    public synchronized void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    ////////////////////////////////////////////////
    //	performRequestListener
    ////////////////////////////////////////////////

    public void performRequestListener(HTTPRequest httpReq) {
        // Listeners run synchronously on the caller's thread in the order they were added; the
        // size is read once before the loop.
        int listenerSize = httpRequestListenerList.size();
        for (int n = 0; n < listenerSize; n++) {
            HTTPRequestListener listener = (HTTPRequestListener) httpRequestListenerList.get(n);
            listener.httpRequestRecieved(httpReq);
        }
    }

    private void trackStartServerInfoEvent(String msg) {
        mLogger.w(TAG, msg);
        // Each server type maps to an event name and to the sink or source channel of the monitor;
        // a type outside these four cases is only logged.
        switch (httpServerType) {
            case DLNA_SINK:
                mMonitor.sendSinkEvent("BDDLNA_Start_Server_Info", msg);
                break;
            case DLNA_SOURCE:
                mMonitor.sendSourceEvent("BDDLNA_Start_Server_Info", msg);
                break;
            case BDLINK_SOURCE:
                mMonitor.sendSourceEvent("BDLink_Start_Server_Info", msg);
                break;
            case BDLINK_SINK:
                mMonitor.sendSinkEvent("BDLink_Start_Server_Info", msg);
                break;
        }
    }

    public boolean open(String addr, int port) {
        // Returns true without rebinding when already open, even if addr or port differ from the
        // current binding.
        if (serverSock != null)
            return true;
        try {
            // addr may be a literal or a host name; a failed lookup throws UnknownHostException,
            // an IOException, and is handled below.
            bindAddr = InetAddress.getByName(addr);
            bindPort = port;

            serverSock = new ServerSocket();
            // SO_REUSEADDR must be set before bind to take effect; it lets the port be bound again
            // while an earlier connection on it is still closing.
            serverSock.setReuseAddress(true);
            // Backlog 0 makes ServerSocket use its default queue length. With port 0 the system
            // picks a free port, for example 51234, which the next line copies into bindPort.
            serverSock.bind(new InetSocketAddress(bindAddr, bindPort), 0);
            if (serverSock.getLocalPort() != bindPort)
                bindPort = serverSock.getLocalPort();

            return true;
        } catch (IOException e) {
            mLogger.w(TAG, "start server socket failure, addr:" + addr + ", bindAddr:" + bindAddr + ", port:" + bindPort +
                    ", error:" + e.getMessage() + ", thread:" + Thread.currentThread());
            // Closes the partly built socket and clears the fields so isOpened is false and a
            // retry starts over.
            close();
            if (httpServerType == HTTPServerType.BDLINK_SINK)
                Monitor.sendSinkEvent("BDLink_Start_Server_Info", "BDLink HTTPServer open failure addr:" + addr + ",port:" + port + ", error: " + e.getMessage());
            return false;
        }
    }

    private final CastMonitor mMonitor;
    private final ContextManager.CastContext mCastContext;
    private final HTTPServerType httpServerType;

    /**
     * Logger and monitor are looked up once from the context; the type selects event names in
     * trackStartServerInfoEvent and the thread name in start.
     */
    public HTTPServer(ContextManager.CastContext context, HTTPServerType type) {
        this.mCastContext = context;
        this.mLogger = ContextManager.getLogger(context);
        this.mMonitor = ContextManager.getMonitor(context);
        this.httpServerType = type;
    }

    /**
     * Same binding steps as the String overload, but it takes a resolved address, always re-reads
     * the bound port and logs nothing on failure.
     */
    public boolean open(InetAddress addr, int port) {
        if (serverSock != null)
            return true;
        try {
            bindAddr = addr;
            bindPort = port;

            serverSock = new ServerSocket();
            serverSock.setReuseAddress(true);
            serverSock.bind(new InetSocketAddress(bindAddr, bindPort), 0);
            bindPort = serverSock.getLocalPort();

            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }
}
