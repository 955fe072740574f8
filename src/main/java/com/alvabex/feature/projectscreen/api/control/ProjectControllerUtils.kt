/*
 * Helper functions for the project-screen controller. safeRun runs a block and turns any Throwable
 * into a fallback value. The connection flag is kept in a device's extras under "is_connected".
 * Other helpers build log strings from argument arrays and device lists, or check whether a device
 * list changed. The IProjectScreenController extensions wrap a command id and its arguments into a
 * PSCmd or ConditionCmd, then pass it to execute or to PSExecutorFactory.
 */
package com.alvabex.feature.projectscreen.api.control

import com.alvabex.feature.projectscreen.api.cmd.ConditionCmd
import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.cmd.PSExecutorFactory
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenConsts
import com.alvabex.feature.projectscreen.api.listener.ProjectScreenLog
import org.json.JSONObject

/**
 * Returns the block's value; if the block throws anything, returns onException's result instead,
 * which is null by default.
 */
fun <T> safeRun(block: () -> T, onException: (Throwable)->T? = {null}): T? {
    return try {
        block.invoke()
    } catch (e: Throwable) {
        onException.invoke(e)
    }
}

fun <T> safeRun(block: () -> T): T? = safeRun(block, { null })

/**
 *  是否连接中
 */
fun IDevice<*>?.isConnected(): Boolean = this?.getExtra("is_connected", false) ?: false

/**
 * 设置连接状态
 * @param isConnected 是否正在连接
 */
fun IDevice<*>?.setConnected(isConnected: Boolean) {
    this?.putExtra("is_connected", isConnected)
}


/**
* 将参数转化成rawdata
*/
fun Array<Any?>.asString():String{
    val sb = StringBuilder("[")
    forEach {
        sb.append(it?.toString()).append(",")
    }
    return sb.apply {
        // Removes only the trailing comma, so an empty array gives "[]" and arrayOf(1, null) gives
        // "[1,null]".
        if(this.last() == ','){
            deleteCharAt(this.lastIndex)
        }
    }.append("]").toString()
}

/**
 * 比较两个设备列表是否一致
 */
fun isChanged(oldList: List<IDevice<*>>?, newList: List<IDevice<*>>?): Boolean {
    // A null old list counts as changed and a null new list as unchanged. Lists of the same size
    // are compared only by membership via equals, so old [A,B] and new [A,A] report no change.
    if (oldList == null) {
        return true
    }
    if (newList == null) {
        return false
    }
    if (oldList.size != newList.size) {
        return true
    }
    //设备状态发生变化
    for (item in newList) {
        if (item != null && !oldList.contains(item)) {
            return true
        }
    }
    return false
}

fun convert(list:List<IDevice<*>>?):String{
    if(list == null){
        return "[]"
    }
    // Iterates over a copy of the list, so the loop walks a snapshot.
    val dup = ArrayList<IDevice<*>>(list)

    val sb = StringBuilder("[ ")
    dup.forEach {
        if(it?.device != null ) sb.append(it.device).append(" ,")
    }
    val builderPostions = sb.length

    // Cuts the trailing " ,": devices a and b give "[ a ,b ]". With no devices the length stays 2
    // and the result is "[  ]".
    if( builderPostions > 2 ) {
        sb.delete(builderPostions - 2, builderPostions)
    }

    return sb.append(" ]").toString()
}
fun IProjectScreenController.log(tag:String, message:String){
    ProjectScreenLog.i(tag,message)
}


/**
* 注册处理
*/
fun IProjectScreenController.registerExecutor(cmd:Int, executor: (PSCmd)->Unit) {
    PSExecutorFactory.register(cmd, executor, this.tag)
}

fun IProjectScreenController.connectDevice(device:IDevice<*>,onResult:(Boolean)->Unit={}){
    // The connect command carries the device and the callback, in that order, as its arguments.
    PSCmd(ProjectScreenConsts.CMD_CONNECT_DEVICE, arrayOf(device,onResult)).let { execute(it) }
}

/**
 * 延迟处理一个任务
 *
 */
fun IProjectScreenController.executeDelay(cmd:Int, arg: Any?=null, delay:Long = 0){
    // A null arg yields an empty argument array rather than an array holding null.
    execute(PSCmd(cmd, if(arg==null)arrayOf() else arrayOf(arg), delay))
}

fun IProjectScreenController.buildInfoStr(code:Int, msg:String? = null,args: Array<Any>?=null):String{
    val jsonObj = JSONObject().apply {
        put("code",code)
        put("message",msg)
    }
    // Extra args are read as key/value pairs, so ["id", 5] adds "id":5. An empty or odd-length
    // array adds nothing at all. With JSONObject, a null msg removes the "message" key.
    if(!args.isNullOrEmpty() && args.size%2 == 0){
        for(i in args.indices step 2){
            jsonObj.put(args[i].toString(),args[i+1])
        }
    }
    return jsonObj.toString()
}



/**
 * 循环执行直到收到某个状态的回调之后才结束
 * @param block  需要反复执行的操作，比如执行某个接口
 * @param condition  满足什么条件的时候需要结束循环
 * @param duration 间隔时间，单位毫秒
 * @param retry 重试最大次数
 */
fun IProjectScreenController.executeUtil(
    key: String,
    block: () -> Unit, condition: () -> Boolean,
    duration: Long = 2000, retry: Int = 5, onTimeout: () -> Unit = {}
) {
    val cmd = ConditionCmd(key, block, condition, duration, retry, onTimeout)
    PSExecutorFactory.executeUtil(cmd = cmd)
}
