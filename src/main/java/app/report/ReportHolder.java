package app.report;

/**
 * The report state ReportReceiver keeps between broadcasts.
 */
public class ReportHolder {
}
