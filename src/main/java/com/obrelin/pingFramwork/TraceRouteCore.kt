/*
 * Traces the network route to a host by running the system ping with a growing TTL, one process
 * per hop, and parsing the text it prints. startRouter stores the options, context and target,
 * then starts a NetTask whose background thread calls execTrace on this same singleton. Each hop
 * becomes a JSON record (ttl, ip, time) that is sent to the listener on the UI thread. When the
 * loop ends, all records plus the target name and resolved IP go out as one finished report.
 * Settings and targetIp live in the singleton and are shared by every caller, so overlapping
 * traces write to the same fields.
 */
package com.obrelin.pingFramwork

import android.app.Activity
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

open class TraceRouteCore private constructor():Business{

    companion object{
         /**
          * Built once on first access; TraceRouteManager and NetTask both reach this same object.
          */
         val instance : TraceRouteCore by lazy{
             TraceRouteCore()
         }
    }

    /**
     * Highest TTL tried; the hop loop stops once trace.hop exceeds it.
     */
    private var count = 30
    private var byteSize = 3
    /**
     * Passed as the fourth execute argument, which NetTask hands to TraceTask together with the
     * address.
     */
    private var startIndex = 1

    /**
     * Used only to post callbacks to the UI thread; while it is null, execTrace still pings, but
     * no record is collected and no listener call is made.
     */
    private var context : Activity ?= null
    /**
     * The running task; execTrace compares it with the value it saw at start, so it only cancels
     * its own task.
     */
    private var netTask: NetTask?=null
    private var result: String ?= null

    public var originAddress:String ?= null
    public var targetIp:String ?= null
    public var listener: TraceRouteListener? = null

    /**
     * Pings the host once and returns all output lines joined with no separators, or whatever was
     * read before an IOException or interrupt, so a failing command yields an empty or partial
     * string.
     */
    private fun execPing(ping: PingTask): String {
        var process: Process? = null
        var reader: BufferedReader? = null
        var pingResult = ""
        try {
            val command = "ping -c 1 ${ping.host}"
            process = Runtime.getRuntime().exec(command)
            reader = BufferedReader(InputStreamReader(process?.inputStream))
            var line: String? = null
            while (reader.readLine().also { line = it } != null) {
                pingResult += line
            }
            reader.close()
            process?.waitFor()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: Exception) {
                }
            }
            // Destroyed even after an error, so no ping child process is left running.
            if (process != null) {
                try {
                    process.destroy()
                } catch (e: Exception) {
                }
            }
        }
        return pingResult
    }

    /**
     * Runs on NetTask's background thread and blocks on one ping process per hop; it reads
     * trace.host, starts from trace.hop and increments it after each intermediate hop.
     */
    open fun execTrace(trace: TraceTask) {
        Log.e("路由","JSONArray")
        // Snapshot of the task that started this run, checked at the end so a task created by a
        // later startRouter call is not cancelled.
        val ownTask = netTask

        val resultJsonObject = JSONObject()
        val resultJsonArray = JSONArray()
        var reader: BufferedReader? = null
        var process: Process? = null
        // Router address reported by an expired-TTL reply
        val fromPattern = Pattern.compile("(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}")
        // Address of the target when it answered directly
        val hostPattern = Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)")
        // Lazy match up to the first "ms": "time=12.3 ms" yields "12.3 ms", and dropping the last
        // three characters below gives 12.3.
        val timePattern = Pattern.compile("(?<=time=).*?ms")
        // Set when the target answers, when the output is blank, or when the direct ping to a
        // router returns nothing.
        var don = false
        try {
            // Ping with a growing TTL until the target itself replies
            while (!don && trace.hop <= count) {
                val command = "ping -c 1 -t ${trace.hop} ${trace.host}"
                process = Runtime.getRuntime().exec(command)
                reader = BufferedReader(InputStreamReader(process?.inputStream))
                var output = ""
                // Lines are concatenated without newlines, so each pattern searches the whole
                // reply as one string.
                while (true) {
                    val line = reader!!.readLine() ?: break
                    output += line
                }

                reader!!.close()
                process?.waitFor()
                process?.destroy()
                var matcher: Matcher?
                if (output.isBlank()) {
                    matcher = null
                } else {
                    targetIp = output.substring(output.indexOf("(") + 1, output.indexOf(")"))
                    matcher = fromPattern.matcher(output)
                }
                // No expired-TTL router address was found, so check whether the target itself
                // replied.
                if (matcher != null && !matcher.find()) {
                    matcher = hostPattern.matcher(output)
                    if (matcher.find()) {
                        val matchagain = matcher.group()
                        matcher = timePattern.matcher(output)
                        // If the reply has no time, the loop still ends, but no record is sent for
                        // this hop.
                        if (matcher.find()) {
                            val time = matcher.group()
                            val pingResult = JSONObject()
                            pingResult.put("ttl", trace.hop)
                            pingResult.put("ip", matchagain.toString())
                            pingResult.put(
                                "time",
                                "${time.substring(0, time.length - 3)}".toFloat()
                            )
                            context?.runOnUiThread(Runnable {
                                resultJsonArray.put(pingResult)
                                listener?.OnNetTraceUpdated(pingResult.toString())
                            })
                        }
                        don = true
                    } else {
                        // Neither a router nor the target was recognized: the hop is reported with
                        // an empty ip and time -1, and the next TTL is tried.
                        val pingResult = JSONObject()
                        pingResult.put("ttl", trace.hop)
                        pingResult.put("ip", "")
                        pingResult.put("time", -1)
                        trace.hop += 1
                        if (output.length == 0) {
                            don = true
                        }
                        context?.runOnUiThread(Runnable {
                            resultJsonArray.put(pingResult)
                            listener?.OnNetTraceUpdated(pingResult.toString())
                        })
                    }
                } else if (matcher != null) {
                    // The router's address comes from the expired-TTL reply, while its time is
                    // measured with a separate direct ping.
                    val routerIp = matcher.group()
                    val pingRouter = execPing(PingTask(routerIp))
                    // An empty direct ping stops the trace at this hop with no record; a reply
                    // lacking time= still gives a record with time -1.
                    if (pingRouter.length != 0) {
                        matcher = timePattern.matcher(pingRouter)
                        val pingResult = JSONObject()
                        if (matcher.find()) {
                            val time = matcher.group()
                            pingResult.put("ttl", trace.hop)
                            pingResult.put("ip", "$routerIp")
                            pingResult.put(
                                "time",
                                "${time.substring(0, time.length - 3)}".toFloat()
                            )
                        } else {
                            pingResult.put("ttl", trace.hop)
                            pingResult.put("ip", "$routerIp")
                            pingResult.put("time", -1)

                        }
                        context?.runOnUiThread(Runnable {
                            resultJsonArray.put(pingResult)
                            listener?.OnNetTraceUpdated(pingResult.toString())
                        })
                        trace.hop += 1
                    } else {
                        don = true
                    }
                } else {
                    don = true
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            if (reader != null) {
                try {
                    reader!!.close()
                } catch (ignored: Exception) {
                }
            }
            if (process != null) {
                try {
                    process!!.destroy()
                } catch (ignored: Exception) {
                }
            }
        }
        // Posted after every hop's runnable on the same UI thread queue, so the routes array holds
        // each posted record when it is serialized; this also runs after a caught IOException or
        // interrupt.
        context?.runOnUiThread(Runnable {
            resultJsonObject.put("routes", resultJsonArray)
            resultJsonObject.put("target", originAddress)
            resultJsonObject.put("targetIP", targetIp)
            listener?.OnNetTraceFinished(resultJsonObject.toString())
        })
        // Clears the field only while it still refers to the task this run started with.
        if (netTask != null && netTask === ownTask && !netTask!!.isCancelled()) {
            netTask!!.cancel(true)
            netTask = null
        }
    }

    /**
     * Stored count, byteSize and startIndex are overwritten only by non-null arguments, so values
     * from an earlier call carry over to later ones.
     */
    override fun startRouter(
        context: Activity,
        address: String,
        count: Int?,
        byteSize: Int?,
        startIndex: Int?
    ) {
        // A listener must be set before starting; without one this throws instead of reporting an
        // error.
        if (listener == null){
            throw NullPointerException("请先设置回调函数")
        }
        // A blank address is reported through OnNetTraceError with code 10222 on the UI thread,
        // and nothing is started.
        if (address == null || !address.isNotBlank()){
            run {
                context?.runOnUiThread(Runnable {
                    listener!!.OnNetTraceError(10222, "目标地址不能为空")
                })
            }
            return
        }
        this.originAddress = address
        result = null
        this.context = context
        this.targetIp = address
        if (count != null) {
            this.count = count
        }
        if (byteSize != null) {
            this.byteSize = byteSize
        }
        if (startIndex != null) {
            this.startIndex = startIndex
        }
        netTask = NetTask()
        Log.e("路由","new NetTask")
        // NetTask reads these by position: index 0 as the address and index 3 as the start index.
        netTask?.execute(targetIp,this.count, this.byteSize, this.startIndex, context)
    }

    /**
     * Replaces any previous listener; passing null makes the next startRouter call throw.
     */
    override fun setRouterListener(lDNetTraceRouteListener: TraceRouteListener?) {
        listener = lDNetTraceRouteListener
    }
}
