/*
 * Forwards a patched method call to a ChangeQuickRedirect, which first decides whether it supports
 * the call and then runs it. Each call is keyed by a string built from isStatic and methodId, and
 * its arguments are packed into one array with the receiver appended for instance methods. proxy
 * combines the support check and dispatch into a PatchProxyResult.
 */
package com.bytedance.hotfix;

import android.text.TextUtils;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PatchProxy {
    /**
     * Copies args and, for instance methods, appends thiz as the last slot. For example, two args
     * with isStatic false give three slots with thiz at index 2. Null args give null, so thiz is
     * not passed either.
     */
    private static Object[] getObjects(Object[]args,Object thiz,boolean isStatic)
    {
        if(args==null)
            return null;
        int len=args.length;
        Object[]ret=isStatic?new Object[len]:new Object[len+1];
        int i=0;
        for(;i<len;++i)
        {
            ret[i]=args[i];
        }
        if(!isStatic)
            ret[i]=thiz;
        return ret;
    }
    private static String getClassMethod(boolean isStatic, int methodId)
    {
        String ret="";
        try {
            // Builds the key passed to the redirect, e.g. isStatic false and methodId 7 give
            // "::false:7".
            ret="::"+isStatic+":"+methodId;
        }
        catch(Exception e)
        {

        }
        return ret;
    }
    public static PatchProxyResult proxy(Object[]args,Object thiz,ChangeQuickRedirect changeQuickRedirect,boolean isStatic,int methodId)
    {
        PatchProxyResult ret=new PatchProxyResult();
        // With no redirect, the new result is returned without being marked supported.
        if(changeQuickRedirect==null)
            return ret;
        // Passes null types and return type, so the redirect sees only the key and packed
        // arguments.
        boolean isSupport=isSupport(args,thiz,changeQuickRedirect,isStatic,methodId,null,null);
        if(isSupport)
        {
            ret.isSupported=true;
            ret.result=accessDispatch(args,thiz,changeQuickRedirect,isStatic,methodId,null,null);
        }
        return ret;
    }
    public static Object accessDispatch(Object[]args,Object thiz,ChangeQuickRedirect changeQuickRedirect,boolean isStatic,int methodId,Class[] types, Class returnType)
    {
        if(changeQuickRedirect==null)
            return null;
        String classMethod=getClassMethod(isStatic,methodId);
        if(TextUtils.isEmpty(classMethod))
            return null;
        // Unlike isSupport, exceptions from the redirect are not caught here and reach the caller.
        return changeQuickRedirect.accessDispatch(classMethod,getObjects(args,thiz,isStatic));
    }
    public static void accessDispatchVoid(Object[]args,Object thiz,ChangeQuickRedirect changeQuickRedirect,boolean isStatic,int methodId,Class[] types, Class returnType)
    {
        if(changeQuickRedirect==null)
            return;
        String classMethod=getClassMethod(isStatic,methodId);
        if(TextUtils.isEmpty(classMethod))
            return;
        // Same dispatch as accessDispatch, but the redirect's return value is discarded.
        changeQuickRedirect.accessDispatch(classMethod,getObjects(args,thiz,isStatic));

    }
    public static boolean isSupport(Object []args,Object thiz,ChangeQuickRedirect changeQuickRedirect,boolean isStatic,int methodId,Class[] types, Class returnType)
    {
        String classMethod=getClassMethod(isStatic,methodId);
        if(TextUtils.isEmpty(classMethod))
            return false;
        Object []objects=getObjects(args,thiz,isStatic);
        // Any Throwable counts as unsupported, including the NullPointerException raised when
        // changeQuickRedirect is null.
        try {
            return changeQuickRedirect.isSupport(classMethod,objects);
        }
        catch(Throwable e)
        {
            return false;
        }
    }
}
