// Stand-in for the crash reporting SDK's kit: collects nothing.
package unnamed;

public class CrashReportKit {
}
