/*
 * Holds one passenger of a booked bus ticket, with trip details repeated on each row. Passenger
 * name, age, sex, seat and cancellation policies can be read back. busType, travels and doj are
 * set only.
 */
package models;

/**
 * A passenger row of a booked bus ticket.
 */
public class BusItem {

    /**
     * Age is text, not a number, so no range is checked here.
     */
    private String passengerName, age, sex, seatName, busType, travels, doj, cancellationPolicies;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setTravels(String travels) {
        this.travels = travels;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    /**
     * Returns the policies text as stored; nothing here splits or formats it.
     */
    public String getCancellationPolicies() {
        return cancellationPolicies;
    }

    public void setCancellationPolicies(String cancellationPolicies) {
        this.cancellationPolicies = cancellationPolicies;
    }
}
